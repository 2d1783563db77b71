/*
 * Sets up a 2D camera for the GL view. setViewportAndMatrices fills the whole surface and loads an
 * orthographic projection 720 times aspZoom units wide, with y pointing down. touchToWorld scales
 * raw touch pixels into frustum units.
 */
package jp.co.teltetia.drawgllogic;

import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D {
    final GLGraphics glGraphics;
    public final Vector2 position;
    public final float frustumWidth;
    public final float frustumHeight;
    public float zoom; //ズーム比
    public float aspZoom; //描画範囲の倍率

    public Camera2D(GLGraphics glGraphics, float frustumWidth,
                    float frustumHeight,float aZoom) {
        Log.d("value", "Camera2D called!!");
    	this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
        this.zoom = 1.0f;
        this.aspZoom = aZoom;
    }

    
    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        float aHei = glGraphics.getAreaHeight();
        
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        
        // The height comes from GLGraphics, so a 1080x1920 view gives 1920/1.5 = 1280 units. Top
        // and bottom are swapped so that y grows downward, as screen pixels do.
        GLU.gluOrtho2D(gl, 0, 720*aspZoom, aHei*aspZoom, 0);
    }
    
    
    public void touchToWorld(Vector2 touch) {
    	touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth*zoom;
    	touch.y = (touch.y / glGraphics.getHeight()) * frustumHeight*zoom;
    }
}
