/*
 * Wraps the GL view and the current GL10 handle. It derives a logical drawing area 720 units wide,
 * whose height and center are scaled by the same factor from the view's pixel size.
 */
package jp.co.teltetia.drawgllogic;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class GLGraphics {
    GLSurfaceView glView;
    GL10 gl;
    
  	private float uiPer = 1.0f;       //UIの比率
	private float areaWidth = 720.0f;
	private float areaHeight = 1024.0f;
	private float centerX = 360.0f;
	private float centerY = 600f;
    
    
    public GLGraphics(GLSurfaceView glView) {
        Log.d("value", "GLGraphics Const called!!");
        this.glView = glView;
    }
    
    public GL10 getGL() {
        return gl;
    }
    
    public void setGL(GL10 gl) {
        this.gl = gl;
    }
    
    public int getWidth() {
        return glView.getWidth();
    }
    
    public int getHeight() {
        return glView.getHeight();
    }
    
    /**
     * Each getter recomputes from the current view size, so the fields only hold the last result.
     * A 1080x1920 view gives uiPer 1.5, an area of 720x1280 and a center of (360, 640).
     */
    public float getUiper(){
		uiPer = glView.getWidth()/720f;
		return uiPer;
    }
    
    public float getAreaWidth(){
		areaWidth = glView.getWidth()/getUiper();
		return areaWidth;
    }
    
    public float getAreaHeight(){
		areaHeight = glView.getHeight()/getUiper();
		return areaHeight;
    }
    
    public float getCenterX(){
		centerX = getAreaWidth()/2;
		return centerX;
    }
    
    public float getCenterY(){
		centerY = getAreaHeight()/2;
		return centerY;
    }
}
