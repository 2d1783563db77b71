/*
 * Checks two pieces of the physics code with hand-worked numbers. Flabby keeps a touch inside
 * limits around its centre and cuts its bitmap into quarters, some of them mirrored.
 * PhysicalPoint.loop moves a point, applies a force once and damps the velocity on every step.
 */
package privorix.Physics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // trimBmp draws through a Canvas
public class PhysicsTest {

    @Test
    public void flabbyClampsTheTouchAndTrimsQuarters() {
        Bitmap bmp = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, Color.RED);
        bmp.setPixel(99, 59, Color.BLUE);
        // A 100 × 60 bitmap placed at (10, 20) has its centre at (10 + 50, 20 + 30).
        Flabby f = new Flabby(bmp, 10, 20, 5, 6, 7, 8); // centre (60, 50)
        // (0, 200) is clamped to (55, 58), 5 left of and 8 below the centre (60, 50).
        f.flabbyTouch(0, 200);
        assertEquals(55, f.fTouchX, 0);
        assertEquals(58, f.fTouchY, 0);
        f.flabbyTouch(66, 43);
        assertEquals(66, f.fTouchX, 0);
        assertEquals(43, f.fTouchY, 0);

        // quarters 1 and 4 come out mirrored
        Bitmap q = f.trimBmp(bmp, 1);
        assertEquals(50, q.getWidth());
        assertEquals(30, q.getHeight());
        assertEquals(Color.RED, q.getPixel(49, 0));
        assertEquals(0, q.getPixel(0, 0));
        // Quarter 4 is the bottom-right part, mirrored: blue at (99, 59) is local (49, 29), which
        // mirrors to (0, 29).
        assertEquals(Color.BLUE, f.trimBmp(bmp, 4).getPixel(0, 29));
    }

    @Test
    public void loopMovesAndDampsEachStep() {
        PhysicalPoint p = new PhysicalPoint(0, 0);
        p.vx = 10;
        p.setKasokudo(0, 100);
        // The numbers fit a step of 0.03 with damping 0.9: x = 10 × 0.03 = 0.3, y = ½ × 100 ×
        // 0.03² = 0.045, vx = 10 × 0.9 and vy = 100 × 0.03 × 0.9.
        p.loop();
        assertEquals(0.3f, p.x, 1e-6);
        assertEquals(0.045f, p.y, 1e-6);
        assertEquals(9f, p.vx, 1e-5);
        assertEquals(2.7f, p.vy, 1e-5);
        // With no force left, both velocities shrink by 0.9 only: 9 to 8.1 and 2.7 to 2.43.
        p.loop(); // the force was used up
        assertEquals(8.1f, p.vx, 1e-5);
        assertEquals(2.43f, p.vy, 1e-5);
    }
}
