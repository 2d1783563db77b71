/*
 * Defines touch input: per-pointer state queries plus a list of buffered events, each with a
 * TOUCH_ type code, coordinates and a pointer index. KeyEvent is defined, but no method here
 * returns it.
 */
package jp.co.teltetia.drawgllogic;

import java.util.List;

public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;
        public static final int TOUCH_CANCEL = 3;
        
        public int type;
        public int x, y;
        public int pointer;
    }    
    
    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;
        
        public int type;
        public int keyCode;
        public char keyChar;
    }

    public boolean isTouchDown(int pointer);
    
    public int getTouchX(int pointer);
    
    public int getTouchY(int pointer);
    
    public List<TouchEvent> getTouchEvents();
    
}
