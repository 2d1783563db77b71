/*
 * Starts the wallpaper engine as Android would and checks what the billing answer does. A held
 * license_key purchase makes the user a paying one, records the purchase and clears the saved
 * trial flag; without it the user stays on trial. It also checks the trial notification's target
 * Activity, whose two buttons and back all finish it, but only the positive button opens the
 * settings screen. Static billing and user state is reset before and after each test.
 */
package uistore.fieldsystem.wintergarden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import glstub.RecordingGL;
import jp.co.teltetia.billing.BillingDialogActivity;
import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing_v2.util.IabHelper;
import jp.co.teltetia.billing_v2.util.Purchase;

// The wallpaper's licence check and its trial notification, on the billing stand-in.
@RunWith(RobolectricTestRunner.class)
public class ActionBillingTest {
	/**
	 * Shares SharedPreferences with the engine, so values the engine saves can be read back here.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Drops any purchase a previous test held, so each test starts as a non-paying user.
		IabHelper.reset();
		Action.isMoneyUser = false;
	}

	@After
	public void tearDown() { // statics outlive the test
		IabHelper.reset();
		Action.isMoneyUser = Action.isLisencedUser = false;
	}

	// the wallpaper starts: engine created, surface created and sized, shown, billing answered
	private void start() {
		// setupService runs the service's create step; a new engine is made on every call, as
		// after a restart.
		Action.ActionEngine e = (Action.ActionEngine) Robolectric.setupService(Action.class).onCreateEngine();
		// A null surface holder is passed; the GL callbacks below receive the recording GL
		// instead.
		e.onCreate(null);
		GL10 gl = RecordingGL.create();
		e.onSurfaceCreated(gl, null);
		e.onSurfaceChanged(gl, 720, 1280);
		e.onVisibilityChanged(true);
		// Billing replies are posted to the main looper, so idling here lets them arrive before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wallpaperLicenceCheck() {
		SharedPreferences wp = app.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		BillingPreferencesEdit paid = new BillingPreferencesEdit(app);
		start();
		assertFalse(Action.isMoneyUser);
		assertTrue(wp.getBoolean("isTrial", false));
		// Nothing was bought, so no purchase is recorded for license_key.
		assertFalse(paid.readProductIdStatus("license_key"));

		// From now on, the billing query reports this purchase.
		IabHelper.holdPurchase(new Purchase("license_key", 0, ""));
		// A second engine on the same preferences: the paid answer must overturn the trial flag
		// the first run saved.
		start();
		assertTrue(Action.isMoneyUser);
		assertTrue(paid.readProductIdStatus("license_key"));
		assertFalse(wp.getBoolean("isTrial", true));
	}

	@Test
	public void trialNotificationOpensPrompt() {
		start();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 0.
		Notification n = shadowOf(nm).getNotification(0);
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		// Resolving the saved Intent to an Activity proves it is declared in the manifest;
		// otherwise tapping the notification would fail.
		assertNotNull(app.getPackageManager().resolveActivity(i, 0)); // declared in the manifest
		assertEquals(BillingDialogActivity.class.getName(), i.getComponent().getClassName());

		// Launched with the very Intent the notification carries, as a tap would.
		BillingDialogActivity a = Robolectric.buildActivity(BillingDialogActivity.class, i).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.mydialogmassege), shadowOf(d).getMessage().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button starts the settings screen, then the prompt finishes itself.
		assertEquals(Setting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(BillingDialogActivity.class, i).setup().get();
		// A fresh Activity for each case, because the previous one has finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(BillingDialogActivity.class, i).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // back
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
