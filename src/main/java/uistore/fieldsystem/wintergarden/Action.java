/*
 * Runs a live wallpaper that draws a snowy garden seen from a room with OpenGL sprite batches:
 * falling snow, rising steam over a brazier, an animated snow figure, optional room items and
 * looping music. The service builds one engine per wallpaper. startAction loads assets, seeds
 * preferences and particles and starts billing for unpaid users. reStartAction receives the
 * surface size, rereads purchase status and settings, and rebuilds the particles. custom2DAction
 * then moves and draws everything each frame. The static purchase flags are shared by all engines
 * and are updated both from stored billing preferences and from the inventory query.
 */
package uistore.fieldsystem.wintergarden;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.analytics.MyAnalytics;
import jp.co.teltetia.analytics.MyAnalyticsWallpaper;
import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing.CheckSubscriptionsStatus;
import jp.co.teltetia.billing_v2.BillingManager;
import jp.co.teltetia.billing_v2.util.IabResult;
import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;
import jp.co.teltetia.livewallpaper_lib.MyWallpaperService;
import jp.co.teltetia.livewallpaper_lib_drawlogic.SpriteBatcherAlpha;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

public class Action extends MyWallpaperService {

	public static String SHARED_PREFS_NAME = "uistore.fieldsystem.wintergarden";
	
	/**
	 * Shared by every engine. isMoneyUser is true when either the subscription or the license is
	 * recorded, and it decides whether stored scene settings are honoured.
	 */
	public static boolean isLisencedUser = false;
	public static boolean isSubscriptionUser = false;
	public static boolean isMoneyUser = false;
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// The application context is kept as mContext and later used to create the media players
		// and the billing preferences.
		return new ActionEngine(this.getApplicationContext());
	}
	
	/**
	 * Owns all scene state for one wallpaper instance and also listens for billing results.
	 */
	class ActionEngine extends MyEngine 
	implements BillingManager.BillingListener, BillingManager.PayloadVerifier {

		public MyAnalytics analytics;

		private boolean statusViewOnce = true; 

		/**
		 * mWidth and mHeight are the surface size in pixels. rWidth and rHeight are the same size
		 * divided by getUiPer, in the 1024-unit scene space used for bgY.
		 */
		private int mWidth = 1024;
		private int mHeight = 1024;
		private int rWidth;
		private int rHeight;
		/**
		 * Per-frame speed multiplier derived from elapsed time and kept between 1 and 3; it scales
		 * all flake and steam motion.
		 */
		private float spper = 1.0f; 
		private Calendar cal = Calendar.getInstance();
		
		final float deltaTime= 0.023f;//23ミリ秒
		SpriteBatcherAlpha batcher;
		BitmapFactory.Options options;
		Resources res;
		TextureRegion keyFrame;
		
		int[] resIDL1 = {R.drawable.layer1_1,R.drawable.layer1_2};
		int[] resIDL2 = {R.drawable.layer2_1,R.drawable.layer2_2};
		int[] resIDL3 = {R.drawable.layer3_1,R.drawable.layer3_2};
		
		boolean isNoon = true;
		boolean isLeaf = false;
		boolean isDoorOpen = true;
		
		//とりあえずオンにしておく
		boolean isMizubaOn = true;
		boolean isToroOn = true;
		boolean isBenchOn = true;
		boolean isLightObjOn = true;
		boolean isHanaObjOn = true;
		
		boolean isSoundOn = false;
		boolean isLightOn = true;
		
		//時間と連動
		boolean isTimeLink = true;
		BillingPreferencesEdit prefLocal;
		
		/**
		 * Records which day or night textures are loaded, so loadBitmapObj runs only when isNoon
		 * actually changes.
		 */
		boolean reIsNoon = true;
		/**
		 * When false, the whole layer3 batch is skipped. reStartAction clears it only when every
		 * item in that batch would be hidden anyway.
		 */
		boolean layer3OK = true;
		
		private BillingManager billingManager;
		
		boolean isVisiSnowDoll = true;
		boolean isVisiHibachi = true;
		/**
		 * Index into as.zabuton and as.chagasi; a value of 3 or more hides the item.
		 */
		int zabNum = 0;
		int chagNum = 0;

		/**
		 * Wall-clock origin for the snow figure animation, whose elapsed milliseconds are kept in
		 * stateTime.
		 */
		long baseTime = 0;
		boolean resetSnowDoll = false;
		
		Random rnd = new Random();
		
		private float bgY = 0;
		long fps30 = 0;
		private long stateTime = 0;//雪だるま用
		
		//雪
		private final int objkazu = 1200; //上限値
		/**
		 * Number of active flakes out of the objkazu capacity. The first backObjkazu of them are
		 * drawn behind the pond image.
		 */
		private int realObjkazu = 600;
		private int backObjkazu = 240;
		/**
		 * Parallel per-flake arrays, all indexed by the same flake number i.
		 */
		private float vy_obj[]= new float[objkazu];
		private float vay_obj[]= new float[objkazu];
		private float cAngle[] = new float[objkazu];
		private float sAngle[] = new float[objkazu];
		private float rad[] = new float[objkazu];
		/**
		 * Depth factor that scales a flake's speed, sway, size and fade rate. Back flakes get
		 * 0.301 to 0.5 and front flakes get 0.501 to 1.0.
		 */
		private float zPer[]= new float[objkazu]; 
		private float objX[] = new float[objkazu];
		private float objY[] = new float[objkazu];
		private float objS[] = new float[objkazu];
		private float objAl[]= new float[objkazu];
		private boolean turnFlag[] = new boolean[objkazu];
		
		/**
		 * Flakes spawn near startY. Front flakes fall until limitY and back flakes until limitYB;
		 * spaceY and spaceYB are the spawn height ranges.
		 */
		private float startY = 118f;
		private float limitY = 600f;
		private float limitYB = 338f;
		private float spaceY = limitY-startY;
		private float spaceYB = limitYB-startY;
		private float limitX = 1024f;
		private final float objWH = 12f;
		//ロックスクリーンで最初だけ音を鳴らさない
		
		int cnt = 0;
		/**
		 * Remembers that sound was switched off only because the keyguard was showing, so
		 * custom2DAction can switch it back on after unlock.
		 */
		boolean isLockForSoumd = false;
		
		//音楽
		MediaPlayer[] mediaPlayer = new MediaPlayer[2];
		boolean isPlayMusic = false;
		
		//２Dクラス
		Assets as = new Assets();
		
		//湯気
		int yugeKazu = 5;
		/**
		 * Per-puff steam arrays. yugeGo marks which puffs are currently rising.
		 */
		private float[] vy_yuge = new float[yugeKazu];
		private float[] ycAngle = new float[yugeKazu];
		private float[] ysAngle = new float[yugeKazu];
		private float[] yrad = new float[yugeKazu];
		private float yugeX[] = new float[yugeKazu];
		private float yugeY[] = new float[yugeKazu];
		private float yugeS[] = new float[yugeKazu];
		private float yugeAl[]= new float[yugeKazu];
		private float yugeAlsp[]= new float[yugeKazu];
		private final int yugeWH = 112;
		private boolean[] yugeGo = new boolean[yugeKazu];
		/**
		 * Selects the track set in MusicPlay: 0 day, 1 day with brazier, 2 night, 3 night with
		 * brazier.
		 */
		int musicState = 0;
		
		Context mContext;
		
		public ActionEngine(Context context) {
			super(context);
			mContext = context;
		}
		
		public int getPM(){
			// Returns -1 or +1: nextInt(2) gives 0 or 1, which times 2 minus 1 gives -1 or 1.
			return (rnd.nextInt(2)*2-1);
		}
		
		@Override
		public void trialFunc() {
			if (!isMoneyUser) {//無料ユーザーなら
				//ステータバーに表示
				visibleAds();
			}
		}
		
		public void visibleAds() {
			// Keeps the status bar notice to a single post per engine.
			if (statusViewOnce) {
				int iconID = R.drawable.icon;//ステータスバーに表示されるアイコン
				String tickerText = getResources().getString(R.string.app_name);//ステータスバーに流れるテキスト
				String contentTitle = getResources().getString(R.string.trial_title);
				String contentText = getResources().getString(R.string.trial_message);

				Intent intentb = new Intent();
				intentb.setAction(Intent.ACTION_MAIN);
				// Opens the billing dialog activity by explicit class name inside this package.
				intentb.setClassName("uistore.fieldsystem.wintergarden",
						"jp.co.teltetia.billing.BillingDialogActivity");
				setTaskBarIntent(iconID, tickerText, contentTitle, contentText,
						intentb);

				statusViewOnce = false;
			}
		}
		
		@Override
		public void startAction(GL10 gl) {
			// Created first because reStartAction reads the purchase status from it.
			prefLocal = new BillingPreferencesEdit(mContext);
			cnt = 0;
			// Because isMoneyUser is static, an earlier engine's result can skip billing setup
			// here.
			if (!isMoneyUser) {//無料ユーザーなら
				billingManager = new BillingManager();
				billingManager.setBillingListener(this);
				billingManager.setPayloadVerifier(this);
				billingManager.enableDebugLogging(false);
				billingManager.initialize(getApplicationContext(), "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
			}
			res = myContext.getResources();
			as.load(gl, res);
			reIsNoon = true;//as.load は昼の絵を読む
			setAllEasing();
			// The scene is laid out in a 1024 by 1024 unit space that later calls scale to the
			// screen.
			setViewSize(1024, 1024, 0.5f );
			setBgColor(Color.BLACK);
			setPreviewX(0.5f);
			setTrial();
			CheckSubscriptionsStatus cs = new CheckSubscriptionsStatus(myContext);
			cs.checkHAStatus();
			
			//解析用
			analytics = new MyAnalyticsWallpaper(getApplicationContext(), this); 
			analytics.startAnalytics();

			// Capacity 1300 is above the largest batch, the first layer with up to 1200 flakes
			// plus its two background sprites.
			batcher = new SpriteBatcherAlpha(gl, 1300);

			// First run seeds every default. It also sets ver2shokiti, so the following upgrade
			// block is skipped.
			if (!readBooleanData("shokiti")) {
				saveBooleanData("shokiti", true);
				saveBooleanData("ver2shokiti", true);
				saveBooleanData("isTrial", false);
				saveBooleanData("doorOpenFlag", true);
				saveBooleanData("leafFlag", true);
				saveIntData("zabutonNum", 0);
				saveIntData("chagasiNum", 0);
				saveBooleanData("onSnowDoll", true);
				saveBooleanData("onHibachi", true);
				saveIntData("snownum", 650);
				saveBooleanData("timelinkFlag", false);
				saveBooleanData("noonFlag", true);
				saveBooleanData("soundFlag", false);
			}
			//v2用処理
			if (!readBooleanData("ver2shokiti")) {
				saveBooleanData("ver2shokiti", true);
				saveBooleanData("timelinkFlag", false);
				saveBooleanData("noonFlag", true);
				// Clamps and then adds 100, so the result never passes objkazu. For example, 650
				// becomes 750, and 1150 is clamped to 1100 and becomes 1200.
				int snownum = readIntData("snownum");
				if (snownum > 1100) {
					snownum = 1100;
				}
				saveIntData("snownum", snownum + 100);
				saveBooleanData("soundFlag", false);
			}
			
			baseTime = System.currentTimeMillis();
			// Resets all 1200 slots, not only the active ones. backObjkazu still holds its initial
			// 240 at this point.
			for (int i = 0; i < objkazu; i++) {
				resetObj(i);
			}	
			for (int i = 0; i < yugeKazu; i++) {
				resetYuge(i);
			}
			// Only the first puff starts; yugeMove starts the others one after another.
			yugeGo[0] = true;
			
			options = new BitmapFactory.Options();
			// Decodes bitmaps at their native pixel size without density scaling, and with full
			// 8-bit RGBA.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		
		@Override
		public void reStartAction(int width, int height) {
			
			// Purchase status comes from local billing preferences on every restart, and isTrial
			// is kept in step with it.
			isSubscriptionUser = prefLocal.readProductIdStatus("subscriptions001");
			isLisencedUser = prefLocal.readProductIdStatus("license_key");
			if (isSubscriptionUser || isLisencedUser) {
				isMoneyUser = true;
				saveBooleanData("isTrial", false);
			} else {
				isMoneyUser = false;
				saveBooleanData("isTrial", true);
			}

			
			mWidth = width;
			mHeight = height;
			// In landscape the 1024-high scene is centred vertically. For example, rHeight 576
			// gives bgY = -(1024-576)/2 = -224.
			rWidth = (int) (width / getUiPer());
			rHeight = (int) (height / getUiPer());
			if (mWidth < mHeight) bgY = 0;
			else  bgY = -((1024-rHeight)/2.0f);
			
			if (isMoneyUser) {
				isTimeLink = readBooleanData("timelinkFlag");
				if (isTimeLink) { //時間部分のみ連動させる
					cal = Calendar.getInstance(); 
					int epTime = cal.get(Calendar.HOUR_OF_DAY);
					// With time link on, hours 6 to 16 count as day and 17:00 to 5:59 as night.
					if (6 <= epTime && epTime < 17) isNoon = true;
					else isNoon = false;
				} else {
					if (!isTimeLink) {
						isNoon = readBooleanData("noonFlag");
					}
				}
				isLeaf = readBooleanData("leafFlag");
				isDoorOpen = readBooleanData("doorOpenFlag");
				zabNum = readIntData("zabutonNum");
				chagNum = readIntData("chagasiNum");
				isVisiSnowDoll = readBooleanData("onSnowDoll");
				isVisiHibachi = readBooleanData("onHibachi");
				realObjkazu = readIntData("snownum");
				isSoundOn = readBooleanData("soundFlag");
				
				if (zabNum >= 3 && chagNum >= 3 && !isVisiSnowDoll && isDoorOpen) {
					layer3OK = false;
				}
				else layer3OK = true;
			} else {
				// Unpaid users get a fixed scene with leaves, the door open, no snow figure, no
				// brazier, 650 flakes and layer3 skipped. Only the sound preference is honoured.
				isTimeLink = false;
				isNoon = true;
				isLeaf= true;
				isDoorOpen = true;
				zabNum = 3;
				chagNum = 3;
				isVisiSnowDoll = false;
				isVisiHibachi = false;
				realObjkazu = 650;
				layer3OK = false;
				isSoundOn = readBooleanData("soundFlag");
			}
			//昼夜が変わったらテクスチャを読み直す
			if (reIsNoon != isNoon) loadBitmapObj();
			reIsNoon = isNoon;
			stateTime = 0;
			
			//音楽
			if (isNoon && !isVisiHibachi) {//昼で火鉢なし
				musicState = 0;
			}
			else if (isNoon && isVisiHibachi) {//昼で火鉢あり
				musicState = 1;
			}
			else if (!isNoon && !isVisiHibachi) {//夜で火鉢なし
				musicState = 2;
			}
			else {
				musicState = 3;
			}
			
			// Turning the snow figure back on restarts its animation from zero. Otherwise
			// stateTime keeps counting, and it wraps after 4 hours (14,400,000 ms).
			if (isVisiSnowDoll) {
				if (resetSnowDoll) {
					stateTime = 0;
					baseTime = System.currentTimeMillis();
					resetSnowDoll = false;
				}
				else {
					//アニメーション処理
					long loctime = System.currentTimeMillis() - baseTime;
					// If baseTime was 10 s ago and stateTime is 8000, stateTime becomes 10000. If
					// stateTime is 12000, baseTime is moved to now minus 12000 instead, so time
					// never runs backwards.
					if (stateTime < loctime) stateTime = loctime;
					else baseTime= System.currentTimeMillis()- stateTime; 
					if (stateTime < 0) stateTime = 0;
					if (stateTime > 1000*3600*4) stateTime = stateTime % (1000*3600*4);
				}
			}
			
			// Unused slots are parked far above the scene.
			for (int i = realObjkazu; i < objkazu; i++) objY[i] = -1000;  
			
			// For example, 650 flakes give 227 back flakes.
			backObjkazu = (int)(realObjkazu*0.35);
			for (int i = 0; i < realObjkazu; i++) {
				resetObj(i);	
				// A flake spawned mid-fall gets the speed it would have built up falling from
				// startY.
				plusVY(i);
			}
			
			// If the lock screen is showing while visible, sound is muted for now and flagged for
			// restoring after unlock.
			if (isVisible) {
				KeyguardManager km = (KeyguardManager) Action.this.getSystemService(KEYGUARD_SERVICE);
				if (km.inKeyguardRestrictedInputMode() && isSoundOn) {
					isSoundOn = false;
					isLockForSoumd = true;
				}
			}
			
			// Restarts the 30-frame delay before music begins.
			cnt = 0;
			analytics.checkEvent();
		}	
		
		/**
		 * Swaps the three layer textures: index 0 holds the day images and index 1 the night
		 * images. Each old texture is disposed before the new bitmap is loaded.
		 */
		private void loadBitmapObj() {
			Bitmap bitmap;
			if (isNoon) {
				bitmap = BitmapFactory.decodeResource(res, resIDL1[0], options);
				as.layer1.dispose();
				as.layer1.loadForShape(bitmap);
				bitmap = BitmapFactory.decodeResource(res, resIDL2[0], options);
				as.layer2.dispose();
				as.layer2.loadForShape(bitmap);
				bitmap = BitmapFactory.decodeResource(res, resIDL3[0], options);
				as.layer3.dispose();
				as.layer3.loadForShape(bitmap);
			}
			else {
				bitmap = BitmapFactory.decodeResource(res, resIDL1[1], options);
				as.layer1.dispose();
				as.layer1.loadForShape(bitmap);
				bitmap = BitmapFactory.decodeResource(res, resIDL2[1], options);
				as.layer2.dispose();
				as.layer2.loadForShape(bitmap);
				bitmap = BitmapFactory.decodeResource(res, resIDL3[1], options);
				as.layer3.dispose();
				as.layer3.loadForShape(bitmap);
			}
			if (bitmap != null)
				bitmap.recycle();
			System.gc();
		}
		
		/**
		 * Replays the speed growth step by step from startY down to the flake's y. The loop always
		 * ends because vy_obj and zPer are positive.
		 */
		private void plusVY(int i) {
			float dummyY = startY;
			while(dummyY <= objY[i]) {
				vy_obj[i] += vay_obj[i];
				dummyY += vy_obj[i] * zPer[i];
			}
		}
		
		/**
		 * x is random in [0, 1024) in 0.01 steps. The back or front choice depends on the current
		 * backObjkazu, so it must be set before calling this.
		 */
		private void resetObj(int i) {
			objX[i] = rnd.nextInt((int)(limitX*100))/100.0f;
			if (i < backObjkazu) {
				zPer[i] = 0.5f - rnd.nextInt(200)/1000.0f; 
				objY[i] = rnd.nextInt((int)(spaceYB*100))/100.0f + startY - objWH;
			} else {
				zPer[i] = 1.0f - rnd.nextInt(500)/1000.0f;
				objY[i] = rnd.nextInt((int)(spaceY*100))/100.0f + startY - objWH;
			}	
			objS[i] = objWH;
			turnFlag[i] = false;
			objAl[i] = 1.0f;
			vy_obj[i] = (float) (Math.random()*0.3+0.3); 
			vay_obj[i] = (float) (Math.random()*0.0005+0.0005);
			cAngle[i] = (float)(Math.random()-0.5);
			sAngle[i] = (float) (Math.random()*0.001-0.0005); 
			rad[i] = (float) (Math.random()*1.0+0.5); 
		}
		
		private void objFadeout(int i) {
			// With zPer 1 and spper 1 the alpha drops 0.05 per frame, so the flake vanishes in 20
			// frames.
			objAl[i] -= 0.05f*zPer[i]*spper;
			if (objAl[i] < 0){
				resetObj(i);
				objY[i] = startY - objS[i];
			}
		}
		
		private void objMove(int i) {
			// Front flakes fade once past (limitY+40)*zPer, for example 512 at zPer 0.8. Back
			// flakes respawn at limitYB without fading.
			if (backObjkazu <= i && i < realObjkazu) {
				if (objY[i] > (limitY+40)*zPer[i]) objFadeout(i);  
			} else {
				if (objY[i] > limitYB){
					resetObj(i);
					objY[i] = startY - objS[i];
				}
			}
			// A flake more than three sizes off either edge respawns. A flake just off the edge
			// reverses its sway once, guarded by turnFlag, which clears when it is back inside.
			if (objX[i] < -objS[i]*3 || objX[i] > limitX+objS[i]*3) {
				resetObj(i);
				objY[i] = startY - objS[i];
			}
			else if (objX[i] < -objS[i] || objX[i] > limitX) { //両サイド一定の範囲超えたら折り返す
				if (!turnFlag[i]) { //折り返していなければ
					turnFlag[i] = true;
					cAngle[i] *= -1.0f; 
				}
			} else {
				if (objX[i] > -objS[i] && objX[i] < limitX) {
					turnFlag[i] = false;
				}
			}
			
			// Speed builds up each frame, x sways by sin(cAngle)*rad, and every term is scaled by
			// zPer so distant flakes move slower and draw smaller.
			vy_obj[i] += vay_obj[i]*zPer[i]*spper; 
			cAngle[i] += sAngle[i]*zPer[i]*spper;
			objX[i] += ((float)Math.sin(cAngle[i])*rad[i])*zPer[i]*spper;
			objY[i] += vy_obj[i]*zPer[i]*spper; //yは落下しているのが本来なので固定でＯＫ	
			objS[i] = objWH*zPer[i];
		}
		
		@Override
		public void custom2DAction(GL10 gl, long nTime, long changeTime, float xOfs, float yOfs, float easeX) {
			
			if (isSoundOn) {
				// Music starts only after 30 frames with sound on and only while visible.
				if (cnt < 30) cnt ++;
				if (cnt >= 30 && !isPlayMusic) {
					if (isVisible) MusicPlay();
				}
			} else {
				if (isLockForSoumd) {
					KeyguardManager km = (KeyguardManager) Action.this.getSystemService(KEYGUARD_SERVICE);
					if (!km.inKeyguardRestrictedInputMode()) {
						isSoundOn = true;
						isLockForSoumd = false;
					}
				}
			}
			
			// 6/100 per elapsed millisecond: 33 ms gives 1.98, 16 ms gives 0.96 and is raised to
			// 1, and anything over 50 ms is capped at 3.
			spper = changeTime*6/100.0f;
			if (spper > 3.0f) spper = 3.0f;
			if (spper < 1.0f) spper = 1.0f; 
			
			stateTime += changeTime;
			float fadeper = 0;

			gl.glEnable(GL10.GL_BLEND);
			// Premultiplied-alpha blending for the normal layers.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Scales scene units to pixels for everything drawn after this.
			gl.glScalef(getUiPer(), getUiPer(), 0);
			
			for (int i = 0; i < realObjkazu; i++) objMove(i);
			
			// Draw order is background, back flakes, pond, then front flakes, so the pond covers
			// the back flakes.
			batcher.beginBatch(as.layer1);
			fadeper = getEaseEach(0.4f,1);
			if (isLeaf) { //葉のある時は木
				batcher.drawSprite(fadeper, bgY+103f, 1024f, 232.0f, as.back_wood);
			} else {
				batcher.drawSprite(fadeper, bgY+103f, 1024f, 232.0f, as.back_bamboo);
			}
			
			for (int i = 0; i < backObjkazu; i++) {
				batcher.drawSprite(getEaseEach(zPer[i],1) +objX[i], objY[i]+bgY, objS[i], objS[i], objAl[i], as.snow); 
			}
			
			batcher.drawSprite(getEaseEach(0.6f,1), 225f+bgY, 1024f, 376.0f, as.back_ike);
			
			for (int i = backObjkazu; i < realObjkazu; i++) {
				batcher.drawSprite(getEaseEach(zPer[i],1) +objX[i], objY[i]+bgY, objS[i], objS[i], objAl[i], as.snow);
			}
			
			batcher.endBatch();
			
			batcher.beginBatch(as.layer2); 
			batcher.drawSprite(getEaseEach(1f), bgY, 1024f,1024f, as.room);
			batcher.endBatch();
			
			// Snow figure, cushion, sweets and shoji share the layer3 texture.
			if (layer3OK) {
				batcher.beginBatch(as.layer3);
				//雪だるま
				if (isVisiSnowDoll) {
					TextureRegion keyFrame  = as.snowdoll.getKeyFrame(stateTime/1000.0f, 0);	
					batcher.drawSprite(getEaseEach(1f)+309f, 530f+bgY, 178.0f, 142.0f, keyFrame); 	
				}
				//座布団
				if (zabNum < 3) {
					batcher.drawSprite(getEaseEach(1f)+326f, 742f+bgY, 245.0f, 197.0f, as.zabuton[zabNum]);
				}
				//茶菓子
				if (chagNum < 3) {
					batcher.drawSprite(getEaseEach(1f)+631f, 800f+bgY, 121.0f, 83.0f, as.chagasi[chagNum]);
				}
				//障子
				if (!isDoorOpen) {
					batcher.drawSprite(getEaseEach(1f), 83f+bgY, 1024f,616.0f, as.shoji);
				}
				batcher.endBatch();
			}
			//光
			if (!isDoorOpen && isNoon) {
				batcher.beginBatch(as.shoji_sun_light);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				batcher.drawSprite(getEaseEach(1f)+164f, 736f+bgY, 347f, 288.0f, as.sun_light);
				batcher.drawSprite(getEaseEach(1f)+860f, 736f+bgY, -347f, 288.0f, as.sun_light);
				batcher.endBatch();
			}
			
			if (isVisiHibachi) {
				// Restores premultiplied blending, since the light pass may have left it additive.
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				//火鉢
				batcher.beginBatch(as.layer4);
				batcher.drawSprite(getEaseEach(1f) + 549f, 699f+bgY, 132.0f, 140.0f, as.hibachi);
				for (int i = 0; i < yugeKazu; i++) {
					yugeMove(i);
					batcher.drawSprite(getEaseEach(1f) + yugeX[i], yugeY[i]+bgY, (yugeWH*yugeS[i]), (yugeWH*yugeS[i]), yugeAl[i], true, as.yuge);	
				}
				batcher.endBatch();
			}
			gl.glDisable(GL10.GL_BLEND);
		
		}
		
		/**
		 * Puffs start at y 736 within a 12-unit band from x 565, with zero size and alpha, and an
		 * alpha rise of 0.01 to 0.015 per frame.
		 */
		private void resetYuge(int i) {
			yugeGo[i] = false;
			yugeX[i] = rnd.nextInt(1200)/100.0f + 565f;
			yugeY[i] = 736f;
			yugeS[i] = 0;	
			yugeAl[i] = 0f;
			yugeAlsp[i] = (float) (Math.random()*0.005+0.01);
			vy_yuge[i] = (float) (Math.random()*0.2+0.4);
			ycAngle[i] = (float)(Math.random()*0.2-0.1f);
			ysAngle[i] = (float) (Math.random()*0.05-0.025); 
			yrad[i] = (float) (Math.random()*0.05+0.05); 
		}
		
		private void yugeMove(int i) {
			// Each puff starts once the previous one (for puff 0, the last one) is running and has
			// risen above y 710, which keeps the puffs spaced apart.
			if (i == 0){
				if (yugeY[yugeKazu-1] < 710) {
					if (yugeGo[yugeKazu-1]) yugeGo[i] = true;
				}
			} else {
				if (yugeY[i-1] < 710){
					if (yugeGo[i-1]) yugeGo[i] = true;
				}
			}
			// Above y 650 a puff fades out. When its alpha reaches zero it resets and waits for
			// its predecessor to start it again.
			if (yugeY[i] < 650) {
				yugeAlsp[i] = -0.02f;
				if (yugeAl[i] <= 0) resetYuge(i);
			}
			if (yugeGo[i]) {
				ycAngle[i] += ysAngle[i] * spper;
				yugeX[i] += ((float)Math.sin(ycAngle[i])*yrad[i])* spper;
				yugeY[i] -= vy_yuge[i] * spper;
				yugeAl[i] += yugeAlsp[i] *spper;
				// Alpha is kept between 0 and 1, and size grows by 0.01*spper per frame up to 1.
				if (yugeAl[i] <= 0) yugeAl[i] = 0;
				else if (yugeAl[i] >= 1) yugeAl[i] = 1;
				if (yugeS[i] < 1) yugeS[i] += 0.01f*spper;
				else yugeS[i] = 1;
			}
		}
		
		@Override
		public void touchAction(int touchState, int x, int y) {	
		}
		
		@Override
		public void prefChangeAction(String key) {
			// Only the snow figure toggle is handled here; reStartAction consumes resetSnowDoll.
			if (key.equals("onSnowDoll")) {
				if (readBooleanData("onSnowDoll")) {
					resetSnowDoll = true;
				} else {
					resetSnowDoll = false;
				}
			}	
		}
		
		@Override
		public String prefName() {
			return SHARED_PREFS_NAME;
		}
		
		@Override
		public void onDestroy() {
			// The listener is detached before destroy so no billing callback reaches this engine
			// afterwards.
			if (billingManager != null) {
				billingManager.setBillingListener(null);
				billingManager.destroy();
				billingManager = null;
			}
			super.onDestroy();
			
			if (analytics != null) {
				analytics.stopAnalytics();
			}
			
			if (isPlayMusic) {
				for (int i = 0; i < 2; i++) {
					if (mediaPlayer[i] != null) {
						if (mediaPlayer[i].isPlaying()) {
							mediaPlayer[i].stop();
							mediaPlayer[i].release();
						}
					}
				}
				isPlayMusic = false;
			}
		}
		
		/**
		 * Creates the players for musicState, loops them and starts them from zero. Exceptions in
		 * either stage are swallowed, and isPlayMusic becomes true only if the start stage
		 * finishes.
		 */
		public void MusicPlay() {
			if (!isPlayMusic) {
				try {
					switch (musicState) {
					case 0:
						mediaPlayer[0] = MediaPlayer.create(mContext, R.raw.day);
						mediaPlayer[1] = null;
						mediaPlayer[0].setLooping(true);
						break;
					case 1:
						mediaPlayer[0] = MediaPlayer.create(mContext, R.raw.day);
						mediaPlayer[1] = MediaPlayer.create(mContext, R.raw.hibachi);
						mediaPlayer[0].setLooping(true);
						mediaPlayer[1].setLooping(true);
						break;
					case 2:
						mediaPlayer[0] = MediaPlayer.create(mContext, R.raw.night);
						mediaPlayer[1] = null;
						mediaPlayer[0].setLooping(true);
						break;
					case 3:
						mediaPlayer[0] = MediaPlayer.create(mContext, R.raw.night);
						mediaPlayer[1] = MediaPlayer.create(mContext, R.raw.hibachi);
						mediaPlayer[0].setLooping(true);
						mediaPlayer[1].setLooping(true);
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				
				try {
					switch (musicState) {
					case 0:
						mediaPlayer[0].seekTo(0);
						mediaPlayer[0].start();
						break;
					case 1:
						mediaPlayer[0].seekTo(0);
						mediaPlayer[0].start();
						mediaPlayer[1].seekTo(0);
						mediaPlayer[1].start();
						break;
					case 2:
						mediaPlayer[0].seekTo(0);
						mediaPlayer[0].start();
						break;
					case 3:
						mediaPlayer[0].seekTo(0);
						mediaPlayer[0].start();
						mediaPlayer[1].seekTo(0);
						mediaPlayer[1].start();
						break;
					default:
						break;
					}
					isPlayMusic = true;
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void VisibleGone() {
			// Stops the music when hidden. cnt is not reset here, so playback restarts on the
			// first visible frame unless reStartAction runs first.
			if (isPlayMusic) {
				for (int i = 0; i < 2; i++) {
					if (mediaPlayer[i] != null) {
						if (mediaPlayer[i].isPlaying()) {
							mediaPlayer[i].stop();
							mediaPlayer[i].release();
						}
					}
				}
				isPlayMusic = false;
			}
		}
		
		@Override
		public void onBillingManagerInitialized(IabResult result) {
			// The inventory is queried only after a successful setup and only for unpaid users.
			if (!isMoneyUser && !result.isFailure()) {
				billingManager.queryInventory();
			}
		}

		@Override
		public void onInventoryGot(IabResult result, Inventory inv) {
			if (isMoneyUser) { //すでに購入済なら
				return;
			}
			
			if (result.isFailure()) { //アイテム情報が取得できなかった
				return;
			}
			// Only a valid license with purchase state 0 marks the user as paid; anything else
			// records the user as free. Scene settings follow at the next reStartAction.
			Purchase purchase = inv.getPurchase("license_key"); //アイテム情報取得
			if ((!billingManager.isPurchaseValid(inv, "license_key"))
					|| (purchase.getPurchaseState() != 0)) {
				//有効な購入が一件も取得できなかった
				isLisencedUser = false;
				isMoneyUser = false;
				prefLocal.saveProductIdStatus("license_key" , false);
				saveBooleanData("isTrial", true);
				return;
			}
			
			isLisencedUser = true;
			isMoneyUser = true;
			prefLocal.saveProductIdStatus("license_key" , true);
			saveBooleanData("isTrial", false);
		}

		@Override
		public void onPurchaseFinished(IabResult result, Purchase purchase) {
			
		}

		@Override
		public boolean verifyPayload(String payload) {
			return true;
		}

		@Override
		public void onPurchasesConsumed(
				List<IabResult> results,
				List<Purchase> purchases) {

		}
	}
}
