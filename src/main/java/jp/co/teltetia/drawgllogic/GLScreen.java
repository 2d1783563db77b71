/*
 * Base screen for OpenGL games. It casts the game to GLGame and caches its graphics and shared
 * assets, so passing any other Game throws ClassCastException.
 */
package jp.co.teltetia.drawgllogic;

import android.util.Log;

import uistore.fieldsystem.wintergarden.SettingAssets;

public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;
    protected final SettingAssets sas;
    
    public GLScreen(Game game) {
        super(game);
        Log.d("value", "GLScreen Const called!!");
        this.glGame = (GLGame)game;
        this.glGraphics = glGame.getGLGraphics();
        this.sas = glGame.getSAssets();
    }
}
