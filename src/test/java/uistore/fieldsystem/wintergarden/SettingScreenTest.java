/*
 * Drives the settings Activity the way the program runs it under Robolectric: Setting is launched
 * as a paid user (cached licence plus a held purchase in state 0) or as a free one, its renderer
 * callbacks get a recording GL behind a proxy, and touches go to the GL menu's image view. Each
 * check then reads what the next onDrawFrame drew or what was saved to the shared preferences.
 * Draws are matched back to SettingAssets regions by texture id and first texture coordinate, so
 * assertions speak of regions, positions and alpha. A test calls open first, because it builds the
 * surface; touches only take effect on the following frame.
 */
package uistore.fieldsystem.wintergarden;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import glstub.RecordingGL;
import glstub.RecordingGL.Draw;
import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing_v2.util.IabHelper;
import jp.co.teltetia.billing_v2.util.Purchase;
import jp.co.teltetia.drawgllogic.GLGame;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

/**
 * The settings screen as the program runs it: Setting launched, its renderer callbacks called
 * on the GL stand-in, fingers on GLGame's image view. Touch points are written in the paid
 * layout (addSpace 151); a free screen sits 194 lower.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<Setting> ctl;
	private Setting a;
	private SettingAssets s;
	private GL10 gl;
	private RecordingGL rec;
	private View iv;
	/**
	 * off is the extra y added to every touch (194 on a free screen, 0 on a paid one); shift holds
	 * the y argument of the last glTranslatef, which is the menu's scroll offset.
	 */
	private float off, shift;

	@After
	public void resetBilling() {
		// IabHelper keeps its held purchases and responses in statics, so a purchase held by
		// open(true) would otherwise leak into the next test.
		IabHelper.reset();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(Action.SHARED_PREFS_NAME, 0);
	}

	private void open(boolean paid) {
		if (paid) {
			new BillingPreferencesEdit(app).saveProductIdStatus("license_key", true);
			// Both the cached status and a purchase in state 0 are set, so the startup licence
			// query confirms the licence instead of clearing it.
			IabHelper.holdPurchase(new Purchase("license_key", 0, ""));
		}
		off = paid ? 0 : 194;
		ctl = Robolectric.buildActivity(Setting.class).setup();
		a = ctl.get();
		// Running the main looper lets the billing setup and query callbacks finish before the
		// assets and views are read.
		shadowOf(Looper.getMainLooper()).idle();
		s = a.getSAssets();
		// The image view here is the first child of mainLayout; touches sent to it reach the GL
		// menu.
		iv = ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(0);
		surface();
	}

	// glTranslatef is noted on the way to the recorder
	private void surface() {
		final GL10 base = RecordingGL.create();
		rec = RecordingGL.of(base);
		// The proxy implements GL11 as well as GL10, so code that casts the GL to GL11 still
		// works; every call is forwarded unchanged to the recorder.
		gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, (p, m, args) -> {
					if (m.getName().equals("glTranslatef")) shift = (Float) args[1];
					return m.invoke(base, args);
				});
		View gv = ((ViewGroup) a.findViewById(R.id.glLayout)).getChildAt(0);
		a.onSurfaceCreated(gl, null);
		// onSurfaceChanged gets the real size of the GL view, so the renderer's scale matches the
		// one touch() uses.
		a.onSurfaceChanged(gl, gv.getWidth(), gv.getHeight());
	}

	private List<Draw> frame() {
		// The first takeDraws discards anything recorded earlier, so the list returned holds only
		// this frame's draws.
		rec.takeDraws();
		a.onDrawFrame(gl);
		return rec.takeDraws();
	}

	private void touch(int action, float x, float y) {
		// Points are written in layout units and scaled to pixels by dPix; on a free screen y is
		// moved down by off first, e.g. y 761 becomes 955 before scaling.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x * GLGame.dPix, (y + off) * GLGame.dPix, 0);
		iv.dispatchTouchEvent(e);
		e.recycle();
	}

	private List<Draw> tap(float x, float y) {
		touch(ACTION_DOWN, x, y);
		touch(ACTION_UP, x, y);
		// The menu handles a tap during the next frame, so the frame drawn after UP already shows
		// the new state.
		return frame();
	}

	// {x, y, alpha} of every sprite drawn from region r
	private static List<float[]> uses(List<Draw> f, TextureRegion r) {
		List<float[]> out = new ArrayList<float[]>();
		for (Draw d : f) {
			// Every sprite is taken to use 8 texture floats, 8 vertex floats (four x,y pairs) and
			// 16 colour floats (four RGBA values); sprite i matches when its first texture
			// coordinate is the region's (u1, v1). For example, sprite 2 reads texCoords[16] and
			// [17], vertices[16] and [17], and colors[35] as its alpha.
			if (d.texture != r.texture.textureId) continue;
			for (int i = 0; i < d.sprites(); i++) {
				if (d.texCoords[i * 8] == r.u1 && d.texCoords[i * 8 + 1] == r.v1) {
					out.add(new float[] { d.vertices[i * 8], d.vertices[i * 8 + 1], d.colors[i * 16 + 3] });
				}
			}
		}
		return out;
	}

	private static float alpha(List<Draw> f, TextureRegion r) {
		List<float[]> u = uses(f, r);
		// Requiring exactly one sprite keeps a region drawn twice, or not at all, from passing.
		assertEquals(1, u.size());
		return u.get(0)[2];
	}

	private boolean selected(List<Draw> f, float x, float y) {
		for (float[] u : uses(f, s.selectparts)) {
			// The selection marker is drawn 151 lower than the y given, which is the paid layout's
			// addSpace.
			if (u[0] == x && u[1] == y + 151) return true;
		}
		return false;
	}

	@Test
	public void screenOpensDrawsBothAtlasesAndScrolls() {
		open(false);
		List<Draw> f = frame();
		// A frame is two draw calls, tex1's sprites and then tex2's, both with texturing on.
		assertEquals(2, f.size());
		assertEquals(s.tex1.textureId, f.get(0).texture);
		assertEquals(s.tex2.textureId, f.get(1).texture);
		assertTrue(f.get(0).texturing && f.get(1).texturing);
		assertArrayEquals(new int[] { 1024, 1024 }, rec.texture(s.tex1.textureId));
		assertArrayEquals(new int[] { 1024, 2048 }, rec.texture(s.tex2.textureId));
		assertEquals(0, shift, 0);

		// a finger drags the scroll view up: the menu moves up with it
		View sv = a.findViewById(R.id.scroll);
		long t = SystemClock.uptimeMillis();
		int[][] drag = { { ACTION_DOWN, 400 }, { ACTION_MOVE, 380 }, { ACTION_MOVE, 100 }, { ACTION_UP, 100 } };
		for (int[] d : drag) {
			// The four events go through the Activity 20 ms apart, so the scroll view sees a 300
			// px upward drag starting at y 400.
			MotionEvent e = MotionEvent.obtain(t, t += 20, d[0], 160, d[1], 0);
			a.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sv.getScrollY() > 200);
		frame();
		// The renderer translates by the scroll offset in layout units, negated, so the menu
		// follows the scroll view.
		assertEquals(-sv.getScrollY() / GLGame.dPix, shift, 0.01f);

		// the GL context was lost and made again: both atlases are uploaded again
		int[] old = { s.tex1.textureId, s.tex2.textureId };
		a.onSurfaceCreated(gl, null);
		// New texture ids after onSurfaceCreated show that both atlases were uploaded again, not
		// kept from the lost context.
		assertTrue(s.tex1.textureId != old[0] && s.tex2.textureId != old[1]);
		assertArrayEquals(new int[] { 1024, 1024 }, rec.texture(s.tex1.textureId));
		assertArrayEquals(new int[] { 1024, 2048 }, rec.texture(s.tex2.textureId));
	}

	@Test
	public void paidUserWithNothingStoredSeesTheWallpapersFirstRunChoices() {
		open(true);
		List<Draw> f = frame();
		// the wallpaper writes leafFlag true on its first run: trees, not bamboo
		assertEquals(1f, alpha(f, s.mbCherry), 0);
		assertEquals(0.3f, alpha(f, s.mbBumb), 0);
		assertTrue(selected(f, 124, 644) && !selected(f, 294, 644));
		// The product is exactly 1 only while all six regions are drawn at full alpha; one region
		// dimmed to 0.3 would bring it down to 0.3.
		assertEquals(1f, alpha(f, s.mbOpen) * alpha(f, s.mbNoon) * alpha(f, s.mbBrazier) * alpha(f, s.mbSnowman)
				* alpha(f, s.mbZabton[0]) * alpha(f, s.mbTray[0]), 0);
		// By the slider rule below, knob x 325 stands for snownum 650: (325 - 28) / 0.54 + 100.
		assertEquals(325, uses(f, s.svolumeB).get(0)[0], 0.01f);
	}

	@Test
	public void paidUserChangesEachOptionByTapping() {
		open(true);
		// Each row lists: tap x, tap y, preference key, expected stored value, the region that
		// must be shown at 1, and the region that must be dimmed to 0.3 (null skips that check).
		Object[][] steps = {
				// tap x, y; key and value saved; region shown now; region dimmed now
				{ 276, 761, "leafFlag", false, s.mbBumb, s.mbCherry },
				{ 110, 761, "leafFlag", true, s.mbCherry, s.mbBumb },
				{ 614, 761, "doorOpenFlag", false, s.mbClose, s.mbOpen },
				{ 448, 761, "doorOpenFlag", true, s.mbOpen, s.mbClose },
				{ 360, 1030, "noonFlag", false, s.mbNight, s.mbNoon },
				{ 538, 1030, "timelinkFlag", true, s.mbAuto, s.mbNight },
				{ 180, 1030, "timelinkFlag", false, s.mbNoon, s.mbAuto },
				{ 108, 1331, "onHibachi", false, null, s.mbBrazier },
				{ 108, 1331, "onHibachi", true, s.mbBrazier, null },
				{ 268, 1361, "onSnowDoll", false, null, s.mbSnowman },
				{ 443, 1348, "zabutonNum", 1, s.mbZabton[1], null },
				{ 623, 1350, "chagasiNum", 1, s.mbTray[1], null } };
		for (Object[] st : steps) {
			List<Draw> f = tap((Integer) st[0], (Integer) st[1]);
			// getAll().get compares the stored object, so the value must also be saved with the
			// right type (Boolean or Integer).
			assertEquals(st[2].toString(), st[3], prefs().getAll().get(st[2]));
			if (st[4] != null) assertEquals(1f, alpha(f, (TextureRegion) st[4]), 0);
			if (st[5] != null) assertEquals(0.3f, alpha(f, (TextureRegion) st[5]), 0);
		}
		// The last tap on the noon button cleared timelinkFlag and also set noonFlag back to true.
		assertTrue(prefs().getBoolean("noonFlag", false));

		// a finger that leaves bamboo and comes back does not choose it
		touch(ACTION_DOWN, 276, 761);
		touch(ACTION_MOVE, 276, 900);
		// The finger moves off bamboo to y 900 and then back, but leafFlag stays true from the
		// earlier step.
		touch(ACTION_MOVE, 276, 761);
		touch(ACTION_UP, 276, 761);
		List<Draw> f = frame();
		assertTrue(prefs().getBoolean("leafFlag", false));
		assertEquals(1f, alpha(f, s.mbCherry), 0);
	}

	@Test
	public void draggingTheSliderSavesSnowAmount() {
		open(true);
		touch(ACTION_DOWN, 300, 564);
		touch(ACTION_MOVE, 500, 564);
		touch(ACTION_UP, 500, 564);
		List<Draw> f = frame();
		// knob x = finger - 35; snownum = (x - 28) / 0.54 + 100
		assertEquals(465, uses(f, s.svolumeB).get(0)[0], 3);
		// Finger at 500 gives knob x 465 and snownum (465 - 28) / 0.54 + 100 ≈ 909; the tolerances
		// allow for rounding.
		assertEquals(909, prefs().getInt("snownum", 0), 6);
	}

	// A paid user who opens the settings and leaves keeps the stored snow amount
	@Test
	public void leavingUntouchedKeepsTheSnowAmount() {
		prefs().edit().putInt("snownum", 1000).commit();
		open(true);
		frame();
		a.finish();
		ctl.pause();
		// Finishing and pausing without touching the slider leaves the stored value as it was.
		assertEquals(1000, prefs().getInt("snownum", 0));
	}

	@Test
	public void soundTogglesForFreeAndPaidUsers() {
		open(false);
		List<Draw> f = frame();
		assertEquals(1, uses(f, s.soundbutton[0]).size());
		f = tap(603, 415);
		assertTrue(prefs().getBoolean("soundFlag", false));
		assertEquals(1, uses(f, s.soundbutton[1]).size());

		// The second open uses the same preferences, so the paid screen starts with the sound flag
		// that the free screen set.
		open(true);
		assertEquals(1, uses(frame(), s.soundbutton[1]).size());
		f = tap(603, 415);
		assertEquals(false, prefs().getAll().get("soundFlag"));
		assertEquals(1, uses(f, s.soundbutton[0]).size());
	}

	@Test
	public void freeUserSeesDefaultsWithLocksAndALockedOptionPrompts() throws Exception {
		prefs().edit().putBoolean("leafFlag", false).putBoolean("doorOpenFlag", false)
				.putBoolean("noonFlag", false).putBoolean("onHibachi", true).putInt("zabutonNum", 1)
				.putInt("chagasiNum", 2).putInt("snownum", 1200).commit();
		open(false);
		List<Draw> f = frame();
		assertEquals(1f, alpha(f, s.mbCherry) * alpha(f, s.mbOpen) * alpha(f, s.mbNoon), 0);
		for (TextureRegion r : new TextureRegion[] { s.mbBumb, s.mbClose, s.mbNight, s.mbAuto, s.mbBrazier,
				s.mbSnowman, s.mbZabton[3], s.mbTray[3] }) {
			assertEquals(0.3f, alpha(f, r), 0);
		}
		assertEquals(350, uses(f, s.svolumeB).get(0)[0], 0);
		assertEquals(9, uses(f, s.lockparts).size());
		assertEquals(0, uses(f, s.selectparts).size());

		tap(276, 761);
		// The purchase prompt is posted from a background thread, so the looper is polled, for up
		// to about one second, until a dialog appears.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals(a.getString(R.string.forpaymassege), shadowOf(d).getMessage().toString());
		// The locked tap only prompts; the stored false is left as it was.
		assertEquals(false, prefs().getAll().get("leafFlag"));
	}

	@Test
	public void theTwoLinksOpenTheirUrls() {
		open(true);
		tap(180, 1828);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(a.getString(R.string.flauncher), i.getDataString());
		tap(540, 1828);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(a.getString(R.string.uistore), i.getDataString());
	}

	@Test
	public void theShortcutButtonCreatesTheShortcut() {
		open(true);
		tap(360, 1590);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Shortcut.class.getName(), started.getComponent().getClassName());
		Activity sc = Robolectric.buildActivity(Shortcut.class, started).setup().get();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent b = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", b.getAction());
		Intent target = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Setting.class.getName(), target.getComponent().getClassName());
		assertEquals(app.getString(R.string.shortcut), b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);

		assertEquals(Activity.RESULT_OK, shadowOf(sc).getResultCode());
		Intent result = shadowOf(sc).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// filterEquals compares action, data, type, class and categories, not extras, so this
		// checks that the result and the broadcast point to the same Activity.
		assertTrue(target.filterEquals(result));
		assertEquals(app.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
		assertTrue(sc.isFinishing());
	}

	@Test
	public void freeRowsSitTheBannerLowerThanPaidRows() {
		open(false);
		List<Draw> f = frame();
		assertEquals(1, uses(f, s.forPlay_en).size());
		// The free scroll height is 2180 layout units and the paid one 1986; the difference of 194
		// is the banner's space, the same as off.
		assertEquals(2180 * GLGame.dPix, iv.getLayoutParams().height, 1);
		TextureRegion[] rows = { s.head, s.soundbutton[0], s.svolume, s.mbCherry, s.mbNoon, s.mbBrazier, s.blackbg };
		float[] freeY = new float[rows.length];
		for (int i = 0; i < rows.length; i++) freeY[i] = uses(f, rows[i]).get(0)[1];
		float scFree = uses(f, s.forSC[1]).get(0)[1];

		open(true);
		f = frame();
		assertEquals(0, uses(f, s.forPlay_en).size());
		assertEquals(1986 * GLGame.dPix, iv.getLayoutParams().height, 1);
		for (int i = 0; i < rows.length; i++) assertEquals(freeY[i] - 194, uses(f, rows[i]).get(0)[1], 0);
		assertEquals(scFree - 194, uses(f, s.forSC[1]).get(0)[1], 0);
	}

	@Test
	public void sliderClampsAndSavesWhenTheFingerLeavesOrIsCancelled() {
		prefs().edit().putInt("snownum", 5000).commit();
		open(true);
		// A stored 5000 is drawn at the top of the bar: (1200 - 100) × 0.54 + 28 = 622, so 1200 is
		// the highest value shown.
		assertEquals(622, uses(frame(), s.svolumeB).get(0)[0], 0);

		touch(ACTION_DOWN, 40, 564);
		touch(ACTION_MOVE, 40, 700);
		List<Draw> f = frame();
		// The finger left the bar before UP, and the value was saved already: x 40 - 35 = 5 is
		// below 28, which clamps to snownum 100.
		assertEquals(100, prefs().getInt("snownum", 0));
		assertEquals(28, uses(f, s.svolumeB).get(0)[0], 0);
		touch(ACTION_UP, 40, 700);
		frame();
		assertEquals(100, prefs().getInt("snownum", 0));

		touch(ACTION_DOWN, 690, 564);
		touch(ACTION_CANCEL, 690, 564);
		assertEquals(622, uses(frame(), s.svolumeB).get(0)[0], 0);
		// A cancel also saves: x 690 - 35 = 655 is past 622, which clamps to 1200.
		assertEquals(1200, prefs().getInt("snownum", 0));
	}

	@Test
	public void zabutonAndTrayCycleThroughOff() {
		open(true);
		// Each pass taps both buttons once, so both counters go 1, 2, 3 and then wrap to 0; at 3
		// both options are dimmed and have no selection marker.
		for (int n : new int[] { 1, 2, 3, 0 }) {
			tap(443, 1348);
			List<Draw> f = tap(623, 1350);
			assertEquals(n, prefs().getInt("zabutonNum", -1));
			assertEquals(n, prefs().getInt("chagasiNum", -1));
			float al = n == 3 ? 0.3f : 1f;
			assertEquals(al, alpha(f, s.mbZabton[n]), 0);
			assertEquals(al, alpha(f, s.mbTray[n]), 0);
			assertEquals(n != 3, selected(f, 463, 1216));
			assertEquals(n != 3, selected(f, 641, 1216));
		}
	}
}
