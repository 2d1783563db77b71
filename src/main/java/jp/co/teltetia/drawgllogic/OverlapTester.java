/*
 * Tests whether a point lies inside an axis-aligned rectangle. A negative width or height never
 * contains a point.
 */
package jp.co.teltetia.drawgllogic;

public class OverlapTester {
    //辺の上も内側
    public static boolean pointInRectangle(Rectangle r, Vector2 p) {
        return r.x <= p.x && r.x + r.width >= p.x &&
               r.y <= p.y && r.y + r.height >= p.y;
    }
}
