/*
 * Feeds MotionEvents to a plain View that AndroidInput has attached itself to, and checks the
 * touch state and the queued events that follow, scaled by 2 in x and 3 in y. The events are
 * handed out in arrival order and only once, then the queue is empty. It also checks the edge rule
 * of OverlapTester.pointInRectangle that the settings screen's hit areas rely on.
 */
package jp.co.teltetia.drawgllogic;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidInputTest {

    /** A two-finger event: pointer ids 0 and 1 at (x0, y0) and (x1, y1). */
    private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        // Pointer ids are set equal to pointer indices, so the index packed into an action below
        // also picks the pointer id.
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = i == 0 ? x0 : x1;
            c[i].y = i == 0 ? y0 : y1;
        }
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // GLGame hands AndroidInput its view; MainMenuScreen reads the events and hit-tests them
    @Test
    public void touchesOfTheViewAreQueuedScaledAndHandedOutOnce() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Scale factors 2 and 3: a touch at (10, 20) is stored as (20, 60).
        Input input = new AndroidInput(RuntimeEnvironment.getApplication(), view, 2, 3);
        // true shows that AndroidInput consumes the event, so the view does not pass it on.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        // Pointer index 1 shifted into the action bits makes this a second finger going down at
        // (30, 40), which is stored as (60, 120).
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
        // One MOVE event yields one drag event for each pointer it carries, in pointer order.
        view.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        // With no index shifted in, POINTER_UP refers to index 0, so pointer 0 lifts at its last
        // position (11, 21), which is stored as (22, 63).
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP, 11, 21, 31, 41));
        assertFalse(input.isTouchDown(0));
        assertTrue(input.isTouchDown(1));
        // Pointer 1's last position (31, 41) scaled: 31 × 2 = 62 and 41 × 3 = 123.
        assertEquals(62, input.getTouchX(1));
        assertEquals(123, input.getTouchY(1));

        List<Input.TouchEvent> events = input.getTouchEvents();
        int[][] want = { // type, pointer, x, y
                {Input.TouchEvent.TOUCH_DOWN, 0, 20, 60}, {Input.TouchEvent.TOUCH_DOWN, 1, 60, 120},
                {Input.TouchEvent.TOUCH_DRAGGED, 0, 22, 63}, {Input.TouchEvent.TOUCH_DRAGGED, 1, 62, 123},
                {Input.TouchEvent.TOUCH_UP, 0, 22, 63}};
        assertEquals(want.length, events.size());
        for (int i = 0; i < want.length; i++) {
            Input.TouchEvent e = events.get(i);
            assertArrayEquals(want[i], new int[] {e.type, e.pointer, e.x, e.y});
        }
        // The previous call emptied the queue, so events are never delivered twice.
        assertTrue(input.getTouchEvents().isEmpty());

        // CANCEL becomes its own event type; it is not turned into an up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(Input.TouchEvent.TOUCH_CANCEL, input.getTouchEvents().get(0).type);

        // MainMenuScreen's hit areas count their edges as inside
        Rectangle r = new Rectangle(28, 363, 664, 100);
        // The rectangle spans x 28..692 and y 363..463. This point is on the left edge at the far
        // y edge, and the next one is at the opposite corner.
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(28, 463)));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(692, 363)));
        // Points just outside an edge, by 0.1, fall outside the rectangle.
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(27.9f, 400)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(300, 463.1f)));
    }
}
