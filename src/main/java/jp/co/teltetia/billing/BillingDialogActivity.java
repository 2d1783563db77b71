/*
 * Shows a purchase prompt in a dialog as soon as this activity is created. OK opens this app's own
 * launch activity and then closes; CANCEL or dismissing the dialog only closes it.
 */
package jp.co.teltetia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import uistore.fieldsystem.wintergarden.R;

//試用版通知から開く購入案内。OK で設定画面（購入はそこで行う）を開く
public class BillingDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle(getString(R.string.app_name));
		bld.setIcon(R.drawable.icon);
		bld.setMessage(getString(R.string.mydialogmassege));
		bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// getLaunchIntentForPackage with this app's package name gives the intent for its
				// launcher entry activity.
				startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
				// Each of the three paths calls finish, because the activity exists only to host
				// the dialog and would otherwise stay behind it as an empty screen.
				finish();
			}
		});
		bld.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		bld.create().show();
	}
}
