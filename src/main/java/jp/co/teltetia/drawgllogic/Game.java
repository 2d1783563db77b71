/*
 * Defines what a game host gives its screens: input, graphics, context, and switching between the
 * current and the start screen.
 */
package jp.co.teltetia.drawgllogic;

import android.content.Context;

public interface Game {
    public Input getInput();
    
    public Graphics getGraphics();
    
    public Context getContext();
    
    public abstract void setScreen(Screen screen);
    
    public Screen getCurrentScreen();
    
    public abstract Screen getStartScreen();
}
