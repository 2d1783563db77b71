package jp.co.teltetia.drawgllogic;

/**
 * An axis-aligned rectangle; (x, y) is its corner with the smallest coordinates.
 */
public class Rectangle {
    public float x, y;
    public float width, height;

    /**
     * Width and height are not checked; negative values make OverlapTester contain nothing.
     */
    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
