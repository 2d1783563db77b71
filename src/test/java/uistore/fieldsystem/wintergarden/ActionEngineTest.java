/*
 * Drives Action's wallpaper engine through the calls Android makes (create, GL surface created and
 * sized, visibility, launcher offsets, frames, destroy) on a recording GL. It checks the draws,
 * textures, sounds, notifications and saved options that result. Each test seeds options with
 * save, starts the engine with start, then reads every frame's draws back from the recorder;
 * reshow makes the engine take new options. Purchases, user flags, MediaPlayer hooks and the
 * default time zone are static, so setUp and tearDown reset them.
 */
package uistore.fieldsystem.wintergarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import glstub.RecordingGL;
import glstub.RecordingGL.Draw;
import jp.co.teltetia.billing_v2.util.IabHelper;
import jp.co.teltetia.billing_v2.util.Purchase;
import jp.co.teltetia.livewallpaper_lib_drawlogic.Texture;

/** The wallpaper as Android drives it: Action's engine through MyEngine, on the renderer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "uistore.fieldsystem.wintergarden") // Action's System.currentTimeMillis follows Robolectric's clock
public class ActionEngineTest {
	private final GL10 gl = RecordingGL.create();
	/**
	 * The same recorder behind gl; takeDraws returns the draws since its last call and clears
	 * them.
	 */
	private final RecordingGL rec = RecordingGL.of(gl);
	/**
	 * Collects every MediaPlayer the engine creates, in creation order, including ones already
	 * released.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	private Action.ActionEngine e;

	@Before
	public void setUp() {
		// Billing purchases and the three user flags are static and would carry over from earlier
		// tests.
		IabHelper.reset();
		Action.isMoneyUser = Action.isLisencedUser = Action.isSubscriptionUser = false;
		// Gives every media source default info, so players created from raw resources can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		// null restores the system zone that hourNow replaced.
		TimeZone.setDefault(null);
	}

	/** Options as the settings screen leaves them after the wallpaper's first run. */
	private void save(Object... kv) {
		// shokiti and ver2shokiti mark the first run and the version 2 upgrade as done. Without
		// them the engine overwrites snownum and other options, as the last two tests show.
		SharedPreferences.Editor ed = prefs.edit().putBoolean("shokiti", true).putBoolean("ver2shokiti", true);
		// Arguments alternate key, value. Integer values are saved as ints and all others are cast
		// to Boolean.
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) ed.putInt((String) kv[i], (Integer) kv[i + 1]);
			else ed.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
		}
		// commit writes at once, so the next start or reshow reads the new values.
		ed.commit();
	}

	/** Android's order: engine created, GL surface created and sized, then shown; a paid user holds license_key. */
	private void start(boolean paid, int w, int h) {
		// Held before the engine exists, so its first billing query already sees the purchase.
		if (paid) IabHelper.holdPurchase(new Purchase("license_key", 0, ""));
		e = (Action.ActionEngine) Robolectric.buildService(Action.class).create().get().onCreateEngine();
		e.onCreate(null);
		e.onSurfaceCreated(gl, null);
		// Billing answers while the engine sits between surface creation and sizing, the order
		// Android uses.
		shadowOf(Looper.getMainLooper()).idle(); // billing answers
		e.onSurfaceChanged(gl, w, h);
		e.onVisibilityChanged(true);
	}

	private void start(boolean paid) {
		start(paid, 1080, 1920);
	}

	private void reshow() {
		// Options saved while visible take effect only after the engine is hidden and shown again.
		e.onVisibilityChanged(false);
		e.onVisibilityChanged(true);
	}

	private List<Draw> frame() {
		e.onDrawFrame(gl);
		return rec.takeDraws();
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	private static Draw draw(List<Draw> f, Texture t) {
		// The first draw that bound this texture, or null when the frame never used it.
		for (Draw d : f) if (d.texture == t.textureId) return d;
		return null;
	}

	private static int sprites(List<Draw> f, Texture t) {
		Draw d = draw(f, t);
		return d == null ? 0 : d.sprites();
	}

	/** Sprite i's top-left texture corner in pixels of a 1024 atlas: k 0 for x, 1 for y. */
	private static float uv(Draw d, int i, int k) {
		// Each sprite has 8 texture floats, (u, v) for 4 corners, so i × 8 + k is the first
		// corner's u or v; × 1024 turns it into atlas pixels.
		return d.texCoords[i * 8 + k] * 1024;
	}

	private static List<Integer> textures(List<Draw> f) {
		List<Integer> t = new ArrayList<>();
		for (Draw d : f) t.add(d.texture);
		return t;
	}

	private List<Integer> layers() {
		// Read afresh on every call, because swapping the day and night art replaces these ids.
		return Arrays.asList(e.as.layer1.textureId, e.as.layer2.textureId, e.as.layer3.textureId);
	}

	/** Sets the default zone so that the local clock shows hour h now. */
	private static void hourNow(int h) {
		// Hours to add to UTC. For example, wanting 22 at 3 UTC gives 19, which becomes -5 below,
		// so the zone is GMT-5.
		int off = h - Instant.now().atZone(ZoneOffset.UTC).getHour();
		if (off > 12) off -= 24;
		// %+d always writes a sign, giving zone names such as GMT+9 or GMT-5.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off)));
	}

	private static State state(MediaPlayer p) {
		return shadowOf(p).getState();
	}

	@Test
	public void frameDrawsTheSceneWithAPaidUsersOptions() {
		save("snownum", 300, "leafFlag", false, "zabutonNum", 1, "chagasiNum", 2, "onSnowDoll", true,
				"onHibachi", true, "doorOpenFlag", false, "noonFlag", true);
		// Paid user, so the saved options are honoured.
		start(true);
		List<Draw> f = frame();
		Assets as = e.as;
		assertEquals(Arrays.asList(as.layer1.textureId, as.layer2.textureId, as.layer3.textureId,
				as.shoji_sun_light.textureId, as.layer4.textureId), textures(f)); // back to front
		Draw back = draw(f, as.layer1);
		// The back scene sprite, 300 flakes from snownum, and the pond.
		assertEquals(1 + 300 + 1, back.sprites()); // back, flakes, pond
		assertEquals(234, uv(back, 0, 1), 0.01); // bamboo
		assertEquals(1, sprites(f, as.layer2)); // room
		Draw room = draw(f, as.layer3);
		assertEquals(4, room.sprites());
		assertEquals(815, uv(room, 0, 1), 0.01); // snow doll
		assertEquals(246, uv(room, 1, 0), 0.01); // zabuton 1
		assertEquals(785, uv(room, 2, 1), 0.01); // tea sweets 2
		assertEquals(0, uv(room, 3, 1), 0.01); // shoji
		assertEquals(2, sprites(f, as.shoji_sun_light)); // closed at noon: sunlight
		assertEquals(6, sprites(f, as.layer4)); // hibachi and five steam puffs
	}

	@Test
	public void optionsApplyWhenShownAgainAndDayOrNightFollowsTheClockAndSwapsTheArt() {
		save("leafFlag", true, "doorOpenFlag", false, "noonFlag", true, "timelinkFlag", false);
		start(true);
		// Day art ids, kept to check below that they are released when night art replaces them.
		List<Integer> day = layers();
		assertEquals(2, sprites(frame(), e.as.shoji_sun_light));
		// Switches to bamboo and night, but the running engine keeps its old options until reshow.
		save("leafFlag", false, "noonFlag", false);
		assertEquals(0, uv(draw(frame(), e.as.layer1), 0, 1), 0.01); // still trees until shown again
		reshow();
		List<Draw> f = frame();
		assertEquals(234, uv(draw(f, e.as.layer1), 0, 1), 0.01);
		assertEquals(0, sprites(f, e.as.shoji_sun_light)); // night: no sunlight
		for (int i = 0; i < 3; i++) {
			// Each day layer's GL texture is deleted once the night art is loaded in its place.
			assertFalse(rec.liveTextures().contains(day.get(i))); // day art released
			assertTrue(textures(f).contains(layers().get(i))); // night art drawn
			assertEquals(1024, rec.texture(layers().get(i))[0]);
		}
		e.onSurfaceCreated(gl, null); // the GL context made anew at night: startAction loads the day art
		List<Integer> again = layers();
		e.onSurfaceChanged(gl, 1080, 1920);
		// Sizing after the new context swaps back to night, so the day textures just loaded are
		// deleted again.
		for (int i = 0; i < 3; i++) assertFalse(rec.liveTextures().contains(again.get(i))); // night art over it
		save("timelinkFlag", true); // the clock wins over noonFlag: 6 to 17 h is day
		// noonFlag is false here, yet 11 h local time still gives day and sunlight.
		hourNow(11);
		reshow();
		assertEquals(2, sprites(frame(), e.as.shoji_sun_light));
		save("noonFlag", true);
		// noonFlag is true, yet 22 h gives night and no sunlight.
		hourNow(22);
		reshow();
		assertEquals(0, sprites(frame(), e.as.shoji_sun_light));
	}

	@Test
	public void launcherOffsetMovesTheLayersEasedBackOnesLessAndTheSceneFits() {
		// 1920 pixels show 1024 scene units, so 1080 pixels show 1024 × 1080 / 1920 = 576 units of
		// width.
		start(false, 1080, 1920); // portrait: 1024 scene units high, 576 of its width show
		List<Draw> f = frame();
		// Centred on a 1024-wide room: -(1024 - 576) / 2 = -224. The back layer sits at 0.4 of
		// that, -89.6.
		assertEquals(-224, draw(f, e.as.layer2).vertices[0], 0.01); // no offset yet: the middle
		assertEquals(-89.6, draw(f, e.as.layer1).vertices[0], 0.01);
		assertEquals(0, draw(f, e.as.layer2).vertices[1], 0.01);
		// An offset of 1 is the last launcher page, so the target is the room's right edge.
		e.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		f = frame();
		float room = -224 - draw(f, e.as.layer2).vertices[0], back = -89.6f - draw(f, e.as.layer1).vertices[0];
		assertTrue(room > 0 && room < 224); // eased: part of the way
		assertTrue(back > 0 && back < room * 0.4f);
		// Enough frames for the easing to settle on the target.
		frames(40);
		f = frame();
		// -(1024 - 576) = -448 puts the room's right edge at the screen's. The back layer again
		// moves 0.4 as far: -179.2.
		assertEquals(-448, draw(f, e.as.layer2).vertices[0], 0.01); // right edge at the screen's
		assertEquals(-179.2, draw(f, e.as.layer1).vertices[0], 0.01);
		e.onSurfaceChanged(gl, 1920, 1080); // landscape: the whole width, centred vertically
		f = frame();
		assertEquals(0, draw(f, e.as.layer2).vertices[0], 0.01);
		// 1920 pixels show 1024 units, so 1080 pixels show 576 units of height, centred: -(1024 -
		// 576) / 2 = -224.
		assertEquals(-224, draw(f, e.as.layer2).vertices[1], 0.01);
	}

	@Test
	public void soundPlaysAfter30FramesAndStopsWhenHiddenOrDestroyed() {
		save("soundFlag", true, "noonFlag", false, "onHibachi", true);
		start(true);
		// No player exists before the 30th frame.
		frames(29);
		assertTrue(players.isEmpty());
		frame();
		// Night without a hibachi would give one player; with onHibachi a second one loops
		// alongside the night sound.
		assertEquals(2, players.size());
		assertEquals(R.raw.night, shadowOf(players.get(0)).getSourceResId());
		assertEquals(R.raw.hibachi, shadowOf(players.get(1)).getSourceResId());
		for (MediaPlayer p : players) assertTrue(p.isLooping() && state(p) == State.STARTED);
		e.onVisibilityChanged(false);
		// Hiding releases the players rather than pausing them.
		for (MediaPlayer p : players) assertEquals(State.END, state(p));
		e.onVisibilityChanged(true);
		frames(31);
		// Showing again creates two new players after the frame delay; the released ones are never
		// reused.
		assertEquals(4, players.size());
		e.onDestroy();
		for (MediaPlayer p : players) assertEquals(State.END, state(p));
	}

	@Test
	public void keyguardMutesTheSoundUntilItGoes() {
		save("soundFlag", true);
		// While the lock screen restricts input, the engine keeps sound off.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		start(false);
		frames(60);
		assertTrue(players.isEmpty());
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
		frames(31);
		// One player appears within 31 frames of the lock going away.
		assertEquals(1, players.size()); // free: day, no hibachi
		assertEquals(R.raw.day, shadowOf(players.get(0)).getSourceResId());
		assertEquals(State.STARTED, state(players.get(0)));
	}

	@Test
	public void trialNoticeOnceForAFreeUserNoneForAPaidOne() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A user without a purchase gets the trial notice on the first frame.
		start(false);
		frame();
		assertNotNull(shadowOf(nm).getNotification(0)); // what it opens: ActionBillingTest
		nm.cancel(0);
		// After the user removed it, showing the wallpaper again does not post it again.
		reshow();
		frame();
		assertNull(shadowOf(nm).getNotification(0));
		e.onDestroy();
		// A new engine for a paying user posts no notice at all.
		start(true);
		frame();
		reshow();
		frame();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void turningTheSnowDollOnRestartsItsAnimation() {
		start(true); // first run: the doll is on
		// The doll's first pose is at atlas x 0.
		assertEquals(0, uv(draw(frame(), e.as.layer3), 0, 0), 0.01);
		// The class annotation makes the engine's clock follow Robolectric's, so idling an hour
		// moves it one pose on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // a new pose each hour
		assertEquals(179, uv(draw(frame(), e.as.layer3), 0, 0), 0.01);
		reshow();
		// Hiding and showing keep the pose.
		assertEquals(179, uv(draw(frame(), e.as.layer3), 0, 0), 0.01); // goes on where it was
		save("onSnowDoll", false);
		// Turning the doll off and then on, even with no show between, restarts it at its first
		// pose at the next show.
		save("onSnowDoll", true);
		reshow();
		assertEquals(0, uv(draw(frame(), e.as.layer3), 0, 0), 0.01);
	}

	@Test
	public void firstRunSavesTheDefaultsAPaidUserThenSees() {
		start(true);
		// Without shokiti, the engine's first run writes its defaults, starting with 650 flakes.
		assertEquals(650, prefs.getInt("snownum", 0));
		for (String k : new String[] {"leafFlag", "doorOpenFlag", "onSnowDoll", "onHibachi", "noonFlag", "ver2shokiti"})
			assertTrue(k, prefs.getBoolean(k, false));
		for (String k : new String[] {"timelinkFlag", "soundFlag", "isTrial"})
			assertFalse(k, prefs.getBoolean(k, true));
		List<Draw> f = frame();
		// 650 flakes plus the back scene and the pond.
		assertEquals(652, sprites(f, e.as.layer1));
		assertEquals(3, sprites(f, e.as.layer3)); // doll, zabuton 0, tea sweets 0
		assertEquals(6, sprites(f, e.as.layer4));
		assertEquals(0, sprites(f, e.as.shoji_sun_light));
	}

	@Test
	public void freeUserSeesTheFixedDefaultsWhateverIsSaved() {
		save("snownum", 300, "leafFlag", false, "doorOpenFlag", false, "onSnowDoll", true, "onHibachi", true,
				"zabutonNum", 0, "chagasiNum", 0, "noonFlag", true);
		// A user without a purchase ignores every option saved above.
		start(false);
		List<Draw> f = frame();
		assertEquals(Arrays.asList(e.as.layer1.textureId, e.as.layer2.textureId), textures(f)); // garden and room only
		assertEquals(652, sprites(f, e.as.layer1)); // 650 flakes
		// Atlas y 0 is the tree art, not the bamboo at 234 that leafFlag false would pick for a
		// paid user.
		assertEquals(0, uv(draw(f, e.as.layer1), 0, 1), 0.01); // trees
		assertTrue(prefs.getBoolean("isTrial", false));
	}

	@Test
	public void roomLayerIsDrawnWhenAnyOfItsPiecesShows() {
		// zabutonNum 3, chagasiNum 3, no doll and an open door leave the room layer with nothing
		// to draw, so it is skipped.
		save("zabutonNum", 3, "chagasiNum", 3, "onSnowDoll", false, "doorOpenFlag", true);
		start(true);
		assertNull(draw(frame(), e.as.layer3));
		Object[][] one = {{"zabutonNum", 2}, {"chagasiNum", 1}, {"onSnowDoll", true}, {"doorOpenFlag", false}};
		Object[][] off = {{"zabutonNum", 3}, {"chagasiNum", 3}, {"onSnowDoll", false}, {"doorOpenFlag", true}};
		for (int i = 0; i < 4; i++) {
			// Exactly one piece is turned on, so the layer must reappear with a single sprite.
			save(one[i]);
			reshow();
			assertEquals(String.valueOf(one[i][0]), 1, sprites(frame(), e.as.layer3));
			// That piece is turned off again, so the next round tests only its own piece.
			save(off[i]);
		}
	}

	@Test
	public void v2UpgradeAddsAHundredFlakesUpTo1200AndResetsTimeAndSound() {
		// shokiti is set but ver2shokiti is not, so the engine applies the version 2 upgrade on
		// start.
		prefs.edit().putBoolean("shokiti", true).putInt("snownum", 1150).putBoolean("timelinkFlag", true)
				.putBoolean("noonFlag", false).putBoolean("soundFlag", true).commit();
		start(true);
		// 1150 + 100 would be 1250; the result is capped at 1200.
		assertEquals(1200, prefs.getInt("snownum", 0));
		assertFalse(prefs.getBoolean("timelinkFlag", true));
		assertTrue(prefs.getBoolean("noonFlag", false));
		assertFalse(prefs.getBoolean("soundFlag", true));
		// 1200 flakes plus the back scene and the pond.
		assertEquals(1202, sprites(frame(), e.as.layer1));
		e.onDestroy();
		// The upgrade saved ver2shokiti, so a second start leaves snownum alone.
		start(true); // once only
		assertEquals(1200, prefs.getInt("snownum", 0));
		e.onDestroy();
		prefs.edit().remove("ver2shokiti").putInt("snownum", 500).commit();
		start(true);
		// Below the cap, the full 100 are added: 500 becomes 600.
		assertEquals(600, prefs.getInt("snownum", 0));
	}
}
