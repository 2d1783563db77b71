package uistore.fieldsystem.wintergarden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import glstub.RecordingGL;
import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing.CheckSubscriptionsStatus;
import jp.co.teltetia.billing_v2.util.IabHelper;
import jp.co.teltetia.billing_v2.util.Purchase;
import jp.co.teltetia.drawgllogic.GLGame;

// The settings screen's licence check and purchase flows, on the billing stand-in.
@RunWith(RobolectricTestRunner.class)
public class SettingBillingTest {
	private BillingPreferencesEdit paid;
	private GL10 gl;

	@Before
	public void setUp() {
		// IabHelper holds its queued responses and held purchases in statics, so each test starts
		// with none.
		IabHelper.reset();
		// A true isMoneyUser left by an earlier test would make the launched screen take the paid
		// layout.
		Action.isMoneyUser = false;
		paid = new BillingPreferencesEdit(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() { // statics outlive the test
		IabHelper.reset();
		Action.isMoneyUser = Action.isLisencedUser = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Setting launch() {
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		// The gl kept here is the one tap draws its handling frame with.
		s.onSurfaceCreated(gl = RecordingGL.create(), null);
		idle();
		return s;
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// the message of the dialog on screen, or null
	private static String shown() {
		AlertDialog d = latest();
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	private static void close() {
		latest().dismiss();
		idle();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	// the menu's layout (MainMenuScreen) and the scroll height GLGame gives it
	private static void layout(Setting s, boolean paidLayout, boolean scroll) {
		assertEquals(!paidLayout, ((MainMenuScreen) s.getCurrentScreen()).thisFreeFlag);
		ViewGroup m = s.findViewById(R.id.mainLayout);
		// Paid and free heights differ by 194 dp. Example: at dPix 2 a free menu is 4360 px high
		// and a paid one 3972 px.
		if (scroll) assertEquals((int) ((paidLayout ? 1986 : 2180) * GLGame.dPix), m.getChildAt(m.getChildCount() - 1).getLayoutParams().height);
	}

	// a tap on the GL menu at layout point (x, y), handled by the next frame
	private void tap(Setting s, float x, float y) {
		ViewGroup m = s.findViewById(R.id.mainLayout);
		View iv = m.getChildAt(m.getChildCount() - 1);
		// k maps the 720-wide layout onto the GL view's pixel width. Example: on a 1080-px view k
		// is 1.5, so (360, 97) lands at (540, 145.5).
		float k = ((ViewGroup) s.findViewById(R.id.glLayout)).getChildAt(0).getWidth() / 720f;
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * k, y * k, 0));
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * k, y * k, 0));
		s.onDrawFrame(gl);
	}

	// showPlayDialog builds its prompt from a background thread's post
	private static AlertDialog prompt(AlertDialog before) throws InterruptedException {
		// Waits up to 1000 × 5 ms, about 5 s, for a dialog other than before, idling so the posted
		// prompt can be shown.
		for (int i = 0; i < 1000 && latest() == before; i++) {
			Thread.sleep(5);
			idle();
		}
		assertNotSame(before, latest());
		assertEquals(str(R.string.forpaymassege), shown());
		return latest();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	@Test
	public void startupLicenceCheck() {
		paid.saveProductIdStatus("license_key", true); // cached, but Google Play holds no purchase
		ActivityController<Setting> c = Robolectric.buildActivity(Setting.class).create();
		// Right after create, haveMoney still follows the cached status.
		assertTrue(GLGame.haveMoney);
		c.start().resume().visible();
		idle();
		// The query after resume finds no purchase and clears both the flag and the cache.
		assertFalse(GLGame.haveMoney);
		assertFalse(paid.readProductIdStatus("license_key"));
		c.get().onSurfaceCreated(RecordingGL.create(), null);
		layout(c.get(), false, true);
		assertNull(shown());

		// With a failing setup, the next launch reports it through the startup query's message.
		IabHelper.setSetupResponse(3);
		launch();
		assertEquals(str(R.string.iab_msg_7), shown());
	}

	@Test
	public void purchaseFromBannerAndPrompt() throws InterruptedException {
		Setting s = launch();
		tap(s, 360, 97); // purchase banner
		idle();
		assertEquals(str(R.string.iab_msg_6), shown()); // the stand-in answers 3
		close();

		tap(s, 276, 955); // bamboo, locked for free users
		// CANCEL must release the purchase lock, or the second tap below would open nothing.
		click(prompt(latest()), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(GLGame.haveMoney);

		NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0 must be cleared once the purchase succeeds.
		nm.notify(0, new Notification.Builder(s).setSmallIcon(R.drawable.icon).build());
		IabHelper.setNextPurchaseResponse(0, new Purchase("license_key", 0, ""));
		tap(s, 276, 955); // CANCEL released the lock: the prompt opens again
		click(prompt(latest()), DialogInterface.BUTTON_POSITIVE);
		assertTrue(GLGame.haveMoney);
		assertTrue(paid.readProductIdStatus("license_key"));
		assertNull(shadowOf(nm).getNotification(0));
		layout(s, true, true);
		assertNull(shown());
	}

	// onPurchaseFinished: each failure's message; -1005 shows nothing and releases the lock
	@Test
	public void purchaseAnswers() {
		Setting s = launch();
		int[][] cases = {{7, R.string.iab_msg_4}, {1, R.string.iab_msg_5}, {0, R.string.iab_msg_6}};
		for (int[] k : cases) {
			IabHelper.setNextPurchaseResponse(k[0], null); // 0 with no purchase
			s.startPurchase();
			idle();
			assertEquals(str(k[1]), shown());
			// While the failure dialog is open this second start adds no dialog, so close() leaves
			// none showing for the next case.
			s.startPurchase(); // the open dialog holds the lock
			idle();
			close();
		}
		AlertDialog before = latest();
		IabHelper.setNextPurchaseResponse(-1005, null);
		s.startPurchase();
		idle();
		// -1005 shows no dialog, so the latest one is still the last case's.
		assertSame(before, latest());
		// The lock was released, so this start runs and meets the default answer.
		s.startPurchase();
		idle();
		assertEquals(str(R.string.iab_msg_6), shown());
		assertFalse(GLGame.haveMoney);
		assertFalse(paid.readProductIdStatus("license_key"));
	}

	// onBillingManagerInitialized: failures by flow and response; success goes on to the flow
	@Test
	public void setupFailures() {
		IabHelper.setSetupResponse(3);
		Setting s = launch();
		assertEquals(str(R.string.iab_msg_7), shown()); // startup query flow
		close();
		// Each purchase-flow setup failure has its own message, apart from the startup query's
		// iab_msg_7.
		int[][] cases = {{3, R.string.iab_msg_1}, {-1011, R.string.iab_msg_2}, {6, R.string.iab_msg_3}};
		for (int[] k : cases) {
			IabHelper.setSetupResponse(k[0]);
			s.startPurchase();
			idle();
			assertEquals(str(k[1]), shown());
			close();
		}
		IabHelper.setSetupResponse(0);
		s.startPurchase();
		idle();
		assertEquals(str(R.string.iab_msg_6), shown()); // purchase flow ran: the stand-in answers 3
	}

	// onInventoryGot: a failed query keeps the cache; only a purchase in state 0 counts; the
	// query holds the lock
	@Test
	public void inventoryRules() {
		paid.saveProductIdStatus("license_key", true);
		// A failed query must leave the cached paid status as it was.
		IabHelper.setQueryResponse(6);
		launch();
		assertEquals(str(R.string.iab_msg_7), shown());
		assertTrue(paid.readProductIdStatus("license_key"));

		IabHelper.reset();
		// A held purchase in state 1 must not count as paid.
		IabHelper.holdPurchase(new Purchase("license_key", 1, ""));
		AlertDialog before = latest();
		ActivityController<Setting> c = Robolectric.buildActivity(Setting.class).create();
		// A start while the query is running is ignored: no dialog appears.
		c.get().startPurchase(); // query still running
		c.start().resume().visible();
		idle();
		assertSame(before, latest());
		assertFalse(paid.readProductIdStatus("license_key"));
		assertFalse(GLGame.haveMoney);

		IabHelper.holdPurchase(new Purchase("license_key", 0, ""));
		Setting s = launch();
		assertTrue(GLGame.haveMoney);
		assertTrue(paid.readProductIdStatus("license_key"));
		layout(s, true, true);
	}

	@Test
	public void subscription() {
		IabHelper.holdPurchase(new Purchase("subscriptions001", 0, ""));
		launch();
		assertTrue(paid.readProductIdStatus("subscriptions001"));
		Setting s = launch(); // subscribers skip the licence query, which would find no license_key
		assertTrue(GLGame.haveMoney);
		layout(s, true, false); // GLGame sizes the scroll from Action.isMoneyUser (see report)
	}

	// CheckSubscriptionsStatus: failures keep the saved status; a lapsed subscription is saved unpaid
	@Test
	public void subscriptionCheckRules() {
		Context app = RuntimeEnvironment.getApplication();
		paid.saveProductIdStatus("subscriptions001", true);
		IabHelper.setSetupResponse(3);
		// A setup failure must not change the saved status.
		new CheckSubscriptionsStatus(app).checkHAStatus();
		idle();
		IabHelper.setSetupResponse(0);
		IabHelper.setQueryResponse(6);
		new CheckSubscriptionsStatus(app).checkHAStatus();
		idle();
		assertTrue(paid.readProductIdStatus("subscriptions001"));
		IabHelper.setQueryResponse(0);
		// A subscription in state 2 is saved unpaid.
		IabHelper.holdPurchase(new Purchase("subscriptions001", 2, ""));
		new CheckSubscriptionsStatus(app).checkHAStatus();
		idle();
		assertFalse(paid.readProductIdStatus("subscriptions001"));
	}
}
