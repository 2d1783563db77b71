/*
 * Turns MotionEvents into TouchEvent objects and also keeps the last position and down state of
 * each pointer id for polling. onTouch writes on the UI thread, and the getters are meant for the
 * GL thread. Every method therefore locks on this object, so the arrays and the buffer swap are
 * never seen half-updated.
 */
package jp.co.teltetia.drawgllogic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch input from a view. The UI thread queues events in onTouch; getTouchEvents(), called on
 * the GL thread, hands each queued event out once. Coordinates are multiplied by the scale.
 */
public class AndroidInput implements Input, OnTouchListener {
    /**
     * Events for pointer ids of 10 or more are dropped.
     */
    static final int MAX_POINTERS = 10;

    final float scaleX;
    final float scaleY;
    final boolean[] isTouched = new boolean[MAX_POINTERS];
    final int[] touchX = new int[MAX_POINTERS];
    final int[] touchY = new int[MAX_POINTERS];
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            // MOVE and CANCEL produce one event for every pointer. DOWN and UP produce one only
            // for the pointer at the action index, and any other action produces nothing. For
            // example, when a second finger lands, ACTION_POINTER_DOWN arrives with index 1 and
            // two pointers, so only i = 1 yields TOUCH_DOWN.
            for (int i = 0; i < event.getPointerCount(); i++) {
                int type;
                if (action == MotionEvent.ACTION_MOVE) {
                    type = TouchEvent.TOUCH_DRAGGED;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    type = TouchEvent.TOUCH_CANCEL;
                } else if (i != index) {
                    continue;
                } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                    type = TouchEvent.TOUCH_DOWN;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    type = TouchEvent.TOUCH_UP;
                } else {
                    continue;
                }
                // The state arrays are indexed by pointer id, which stays the same for a finger,
                // not by i, which can shift when other fingers lift.
                int pointer = event.getPointerId(i);
                if (pointer >= MAX_POINTERS)
                    continue;
                TouchEvent touchEvent = new TouchEvent();
                touchEvent.type = type;
                touchEvent.pointer = pointer;
                // The cast truncates toward zero. For example, getX 541 with scaleX 0.5 gives 270.
                touchEvent.x = touchX[pointer] = (int) (event.getX(i) * scaleX);
                touchEvent.y = touchY[pointer] = (int) (event.getY(i) * scaleY);
                // UP and CANCEL clear the down flag.
                isTouched[pointer] = type == TouchEvent.TOUCH_DOWN || type == TouchEvent.TOUCH_DRAGGED;
                touchEventsBuffer.add(touchEvent);
            }
            // Returning true consumes the event, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Ids outside 0 to 9 read as not touched and at position 0.
            return pointer >= 0 && pointer < MAX_POINTERS && isTouched[pointer];
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_POINTERS ? touchX[pointer] : 0;
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_POINTERS ? touchY[pointer] : 0;
        }
    }

    //溜まったイベントを一度だけ渡す
    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> events = touchEventsBuffer;
            // The buffer is swapped rather than cleared, so the returned list is never changed by
            // later onTouch calls and belongs to the caller.
            touchEventsBuffer = new ArrayList<TouchEvent>();
            return events;
        }
    }
}
