package uistore.fieldsystem.wintergarden;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Started by MainMenuScreen.createShortcut (CREATE_SHORTCUT). Puts a shortcut to the settings
 * screen on the home screen, gives the same data back as its result to a launcher that asked,
 * and finishes.
 */
public class Shortcut extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ショートカットから開く設定画面
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// Setting is named by its class, so the shortcut does not depend on an intent filter.
		shortcutIntent.setClassName(this, Setting.class.getName());

		// The same Intent serves as both the broadcast and the activity result, so the two carry
		// identical extras.
		Intent data = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		data.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut));
		data.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
		sendBroadcast(data);

		setResult(RESULT_OK, data);

		Toast.makeText(this, R.string.toast1, Toast.LENGTH_SHORT).show();
		// The activity sets no content view and finishes at once; only the toast is seen.
		finish();
	}
}
