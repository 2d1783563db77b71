/*
 * Runs a game loop on a GLSurfaceView inside a billing-enabled activity, with a fixed time step
 * per frame. onCreate measures the display, sets the static scale factors, and builds the layout:
 * a GL view plus a tall ImageView that sets the scroll height and is handed to the input. On the
 * GL thread, onSurfaceCreated loads assets, picks the start screen on the first run and switches
 * to Running. onDrawFrame then updates and presents the current screen only while Running, and
 * onPause returns the loop to Idle. The stateChanged lock guards state and screen changes, and
 * typed helpers wrap one SharedPreferences file.
 */
package jp.co.teltetia.drawgllogic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.billing_v2.BillingActivity;

import uistore.fieldsystem.wintergarden.Action;
import uistore.fieldsystem.wintergarden.CustomScrollView;
import uistore.fieldsystem.wintergarden.R;
import uistore.fieldsystem.wintergarden.ScrollViewListener;
import uistore.fieldsystem.wintergarden.SettingAssets;

public abstract class GLGame extends BillingActivity implements Game, GLSurfaceView.Renderer, ScrollViewListener {
    enum GLGameState {
        Initialized,
        Running,
        Paused,
        Finished,
        Idle
    }
    
    GLSurfaceView glView;
    GLGraphics glGraphics;
    
    Input input;
    Screen screen;
    /**
     * Stays Initialized only until the first surface creation, which is the one case in which
     * getStartScreen is called.
     */
    GLGameState state = GLGameState.Initialized;
    /**
     * This lock is shared by the UI thread (setScreen, onPause) and the GL thread
     * (onSurfaceCreated, the start of each frame).
     */
    Object stateChanged = new Object();
    long startTime = System.nanoTime();
    
    Handler mHandler = new Handler();
    
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;
    /**
     * These static scale factors are set in onCreate. dPix is the screen width divided by a
     * 720-pixel reference width.
     */
    public static float fontP = 1.0f;
    public static float dPix = 1.0f;
    /**
     * Holds the latest scroll offset in 720-based units. The scroll listener writes it on the UI
     * thread, and each frame reads it.
     */
    public float scrollY = 0.0f;
    
    SettingAssets sas = new SettingAssets();
    /**
     * Stays true until assets are first loaded. Later surface creations call reload instead of
     * load.
     */
    boolean firstTimeCreate = true;
    
    /**
     * This fixed time in seconds is passed to update and present every frame, whatever time has
     * really passed.
     */
    final float deltaTime = 0.023f;
    
    private ImageView iv;
    private float dens = 1.0f;
    private int viewHeight, viewWidth;
    
    CustomScrollView scroll;
    
    TextView txtsubject;
    
    public static boolean haveMoney = false;
    
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //AndroidのStatusBarを消す
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //デバイス毎に調整--------------------------------
        //フォントデバイス毎に調整
        dens = this.getBaseContext().getResources().getDisplayMetrics().density;
        //画面幅取得
        viewWidth = this.getBaseContext().getResources().getDisplayMetrics().widthPixels;
        viewHeight = this.getBaseContext().getResources().getDisplayMetrics().heightPixels;
        // Taking the shorter side as the width keeps the scale factors the same in landscape.
        if(viewWidth > viewHeight){
        	viewWidth = viewHeight;
        }
        
        //フォントのピクセル数をデバイスサイズ・解像度で算出
        fontP = viewWidth/(320*dens);
        //基準幅720に対する画面幅の比率
        dPix = viewWidth/720f;
        
        
        
        //------------------------------------------------
        prefs = this.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        
        //glview生成
        this.glView = new GLSurfaceView(this);
        this.glView.setRenderer(this);
        
        haveMoney = Action.isMoneyUser;
        
        // Sets the logical height of the scrollable area in 720-based units. The value is larger
        // when isMoneyUser is false.
        int allHeight = 1986;
        if(!haveMoney){
        	allHeight = 2180;
        }
        
        
        //レイアウト準備
        setContentView(R.layout.main);
        RelativeLayout mLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        RelativeLayout tLayout = (RelativeLayout)findViewById(R.id.glLayout);
        
        scroll = (CustomScrollView)findViewById(R.id.scroll);
        scroll.setScrollViewListener(new ScrollViewListener(){
			@Override
			public void onScrollChanged(ScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				
				// Converts the pixel scroll into 720-based units. For example, y = 300 at dPix 1.5
				// gives 200.
				scrollY = y/dPix;
			}
        });
        
    	iv = new ImageView(this);
    	// The logical area is scaled to pixels. At dPix 1.5 with height 1986, this gives 1080 by
    	// 2979 pixels.
    	ViewGroup.LayoutParams ivparams = new RelativeLayout.LayoutParams((int)(720*dPix), (int)(allHeight*dPix));
    	iv.setLayoutParams(ivparams);
        
    	tLayout.addView(glView);
    	
    	mLayout.addView(iv);
        
        glGraphics = new GLGraphics(glView);
        input = new AndroidInput(this, iv, 1, 1);
    }
    
    
    
    
    
    
    //再開時にrendering再開
    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The GL handle is stored again on every surface creation, and other code reads it through
        // GLGraphics.
        glGraphics.setGL(gl);
        
        synchronized(stateChanged) {
        	//Asset準備
        	if(firstTimeCreate) {
                // Resources ==================
                Resources res = this.getResources();
                sas.load(gl, res);
                firstTimeCreate = false;
        	}
        	else{
        		sas.reload();
        	}
        	

        // The start screen is created only on the first surface. On later surfaces the existing
        // screen is resumed.
        if(state == GLGameState.Initialized)
        	screen = getStartScreen();
        state = GLGameState.Running;
        screen.resume();
        startTime = System.nanoTime();
        }
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }    
    
    @Override
    public void onDrawFrame(GL10 gl) {
        // The state is copied under the lock, so update and present run outside it.
        GLGameState state = null;
        
        synchronized(stateChanged) {
            state = this.state;
        }
        
        if(state == GLGameState.Running) {
            float deltaTime = getFrameTime();
            screen.update(deltaTime);
            screen.present(deltaTime, scrollY);
        }
        
    }
    
    //1フレームの経過時間（固定値）
    private float getFrameTime() {
    	return deltaTime;
    }
    
    @Override
    public void onPause() {
        synchronized(stateChanged) {
            // A finishing activity also disposes the screen. In both branches the loop goes Idle,
            // so onDrawFrame skips updates until onSurfaceCreated sets Running again.
            if(isFinishing()) {
                screen.pause();
                screen.dispose();
                state = GLGameState.Idle;
            } else {
                screen.pause();
                state = GLGameState.Idle;
            }
        }
        glView.onPause();

        super.onPause();
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }
    
    public SettingAssets getSAssets(){
    	return sas;
    }
    
    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Graphics getGraphics() {
        // Only the GL path exists here, so callers use getGLGraphics instead.
        throw new IllegalStateException("We are using OpenGL!");
    }

    @Override
    public Context getContext() {
        return this.getApplicationContext();
    }
    
    @Override
    public void setScreen(Screen screen) {
        // Under the lock, the old screen is paused and disposed, and then the new one is resumed
        // and given one zero-time update before it becomes current.
        if(screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        synchronized(stateChanged) {
            if(this.screen != null) {
                this.screen.pause();
                this.screen.dispose();
            }
            screen.resume();
            screen.update(0);
            this.screen = screen;
        } 
        
        // The image view height is recomputed from haveMoney, a public static field that may
        // differ from its value in onCreate.
        int allHeight = 1986;
        if(!haveMoney){
        	allHeight = 2180;
        }
    	ViewGroup.LayoutParams ivparams = new RelativeLayout.LayoutParams((int)(720*dPix), (int)(allHeight*dPix));
    	iv.setLayoutParams(ivparams);
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
    
    public void allDeletePrefData() {
        // Each save helper commits its one change at once, synchronously, on the calling thread.
        prefsEditor.clear();
        prefsEditor.commit();
    }
    
    public void saveStringData(String key, String val) {
        prefsEditor.putString(key, val);
        prefsEditor.commit();
    }
    
    public void saveIntData(String key, int val) {
        prefsEditor.putInt(key, val);
        prefsEditor.commit();
    }
    
    public void saveLongData(String key, long val) {
        prefsEditor.putLong(key, val);
        prefsEditor.commit();
    }
    
    public void saveFloatData(String key, float val) {
        prefsEditor.putFloat(key, val);
        prefsEditor.commit();
    }
    
    public void saveBooleanData(String key, boolean val) {
        prefsEditor.putBoolean(key, val);
        prefsEditor.commit();
    }
    
    public String readStringData(String key) {
        // Missing keys read as an empty string, 0 or false, so a stored default cannot be told
        // apart from an absent value.
        return prefs.getString(key, "");
    }
    
    public int readIntData(String key) {
        return prefs.getInt(key, 0);
    }
    
    public long readLongData(String key) {
        return prefs.getLong(key, 0);
    }
    
    public float readFloatData(String key) {
        return prefs.getFloat(key, 0);
    }
    
    public boolean readBooleanData(String key) {
        return prefs.getBoolean(key, false);
    }
    
}
