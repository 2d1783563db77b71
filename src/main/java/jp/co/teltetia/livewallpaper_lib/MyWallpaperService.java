/*
 * Base for a GL live wallpaper. MyEngine builds a GLSurfaceView that draws onto the engine's own
 * surface, and it acts as that view's renderer, so the draw callbacks run on the GL thread and
 * call the subclass hooks. Visibility changes pause or resume the GL thread and schedule a
 * restart, which reruns reStartAction before the next frame. The launcher x offset is smoothed
 * through two easing stages that the subclass reads through getEaseEach. Settings live in a
 * private preferences file named by prefName, and every change is passed to prefChangeAction.
 */
package jp.co.teltetia.livewallpaper_lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class MyWallpaperService extends WallpaperService {

	public abstract class MyEngine extends Engine
	implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {

		public Context myContext;
		/**
		 * These fields are volatile because the main thread writes them while the GL thread reads
		 * them.
		 */
		public volatile boolean isVisible = false;

		SharedPreferences prefs;
		SharedPreferences.Editor prefsEditor;

		//エンジンのサーフェスに描くGLSurfaceView
		private WallpaperGLSurfaceView glView;

		private int width, height;
		private float sceneWidth, sceneHeight, easeRate;
		private float bgR, bgG, bgB, bgA = 1.0f;

		//ランチャーのオフセットとそれを追うイージング（[0]がオフセットを追い、[n]が[n-1]を追う）
		private float xOfs, yOfs;
		private float previewX = 0.5f;
		private boolean hasOffset = false;
		/**
		 * Each frame, every stage moves easeRate of the way toward the value it follows.
		 */
		private final float[] easeX = new float[2];

		private long lastTime = 0;
		private volatile boolean needRestart = false;
		private boolean hasTrial = false;

		public MyEngine(Context context) {
			super();
			myContext = context;
		}

		public abstract String prefName();
		public abstract void startAction(GL10 gl);
		public abstract void reStartAction(int width, int height);
		public abstract void custom2DAction(GL10 gl, long nTime, long changeTime, float xOfs, float yOfs, float easeX);
		public abstract void touchAction(int touchState, int x, int y);
		public abstract void prefChangeAction(String key);
		public abstract void VisibleGone();
		public abstract void trialFunc();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// prefName is called here, after construction, so the subclass must be able to return
			// its name by this point.
			prefs = myContext.getSharedPreferences(prefName(), Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefs.registerOnSharedPreferenceChangeListener(this);
			setTouchEventsEnabled(true);

			glView = new WallpaperGLSurfaceView(myContext);
			// Keeping the EGL context while paused lets textures survive the wallpaper being
			// hidden and shown again.
			glView.setPreserveEGLContextOnPause(true);
			glView.setRenderer(this);
		}

		@Override
		public void onDestroy() {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			glView.onDestroy();
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			isVisible = visible;
			if (visible) {
				//次のフレームの前に設定を読み直す
				needRestart = true;
				glView.onResume();
			} else {
				VisibleGone();
				glView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			xOfs = xOffset;
			yOfs = yOffset;
			hasOffset = true;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Coordinates are raw, unscaled pixels. getAction keeps the pointer-index bits, so
			// subclasses see combined values for multi-touch.
			touchAction(event.getAction(), (int) event.getX(), (int) event.getY());
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			prefChangeAction(key);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			startAction(gl);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			width = w;
			height = h;
			gl.glViewport(0, 0, w, h);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// Maps y = 0 to the top edge and y = h to the bottom edge of the surface.
			gl.glOrthof(0, w, h, 0, 1, -1);//左上原点、下向きにy
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// restart also resets lastTime, so the first frame's changeTime is not measured from
			// boot.
			restart();
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// The restart requested by onVisibilityChanged runs here so that reStartAction runs on
			// the GL thread.
			if (needRestart) restart();
			long nTime = SystemClock.uptimeMillis();
			long changeTime = nTime - lastTime;
			lastTime = nTime;

			// For example, with easeRate 0.1, both stages at 0 and an offset of 1, one frame moves
			// easeX[0] to 0.1 and easeX[1] to 0.01. While easeRate is 0, before setViewSize is
			// called, neither stage moves.
			easeX[0] += (getOffsetX() - easeX[0]) * easeRate;
			for (int i = 1; i < easeX.length; i++) easeX[i] += (easeX[i-1] - easeX[i]) * easeRate;

			gl.glClearColor(bgR, bgG, bgB, bgA);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			// The raw offset and only the first stage are passed here; the second stage is read
			// through getEaseEach(per, 1).
			custom2DAction(gl, nTime, changeTime, getOffsetX(), yOfs, easeX[0]);
		}

		//設定を反映し直す（試用中なら試用処理も）
		private void restart() {
			needRestart = false;
			reStartAction(width, height);
			// trialFunc runs only after setTrial has been called and the stored isTrial flag is
			// true.
			if (hasTrial && readBooleanData("isTrial")) trialFunc();
			lastTime = SystemClock.uptimeMillis();
		}

		private float getOffsetX() {
			// Until the launcher reports an offset, previewX, which is 0.5 by default, stands in.
			return hasOffset ? xOfs : previewX;
		}

		public void setViewSize(float sceneWidth, float sceneHeight, float easeRate) {
			this.sceneWidth = sceneWidth;
			this.sceneHeight = sceneHeight;
			this.easeRate = easeRate;
		}

		//シーンを画面に合わせる倍率（縦長は高さ、横長は幅に合わせる）
		public float getUiPer() {
			// For example, a 1080 by 1920 portrait screen with a 720 by 1280 scene gives 1920 /
			// 1280 = 1.5.
			if (width < height) return height / sceneHeight;
			return width / sceneWidth;
		}

		public float getEaseEach(float per, int n) {
			// sceneWidth minus the visible scene width is the part of the scene off screen, and
			// that part is scaled by the eased offset. For example, a 1440-wide scene at a uiPer
			// of 1.5 on a 1080-wide screen shows 720, leaving 720 hidden. At easeX 0.5 and per 1,
			// the shift is -360.
			return -(sceneWidth - width / getUiPer()) * easeX[n] * per;
		}

		public float getEaseEach(float per) {
			return getEaseEach(per, 0);
		}

		public void setAllEasing() {
			// Snaps every stage to the current offset so that no glide follows.
			for (int i = 0; i < easeX.length; i++) easeX[i] = getOffsetX();
		}

		public void setPreviewX(float x) {
			previewX = x;
		}

		public void setBgColor(int color) {
			bgR = Color.red(color) / 255.0f;
			bgG = Color.green(color) / 255.0f;
			bgB = Color.blue(color) / 255.0f;
			bgA = Color.alpha(color) / 255.0f;
		}

		public void setTrial() {
			hasTrial = true;
		}

		public void setTaskBarIntent(int iconId, String ticker, String title, String text, Intent intent) {
			NotificationManager nm = (NotificationManager) myContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(myContext)
				.setSmallIcon(iconId)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(myContext, 0, intent, 0));
			// Using a fixed id of 0 means each call replaces the previous notification.
			nm.notify(0, builder.build());
		}

		public void saveIntData(String key, int val) {
			prefsEditor.putInt(key, val);
			// The editor is shared by both save methods, and commit writes synchronously.
			prefsEditor.commit();
		}

		public void saveBooleanData(String key, boolean val) {
			prefsEditor.putBoolean(key, val);
			prefsEditor.commit();
		}

		public int readIntData(String key) {
			// Missing keys read as 0 or false.
			return prefs.getInt(key, 0);
		}

		public boolean readBooleanData(String key) {
			return prefs.getBoolean(key, false);
		}

		//エンジンのサーフェスホルダーに描くGLSurfaceView
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView takes its surface from getHolder, so returning the engine's holder
				// makes it render onto the wallpaper surface.
				return getSurfaceHolder();
			}

			public void onDestroy() {
				// The view is never attached to a window, so the detach handling that stops the GL
				// thread is called directly.
				super.onDetachedFromWindow();
			}
		}
	}
}
