/*
 * Keeps one boolean per product id in a private SharedPreferences file, using the product id
 * itself as the key.
 */
package jp.co.teltetia.billing;

import android.content.Context;
import android.content.SharedPreferences;

//product id ごとの購入状態（課金済みなら true）を専用の SharedPreferences に保存する
public class BillingPreferencesEdit {

	private static final String PREFS_NAME = "jp.co.teltetia.billing.BillingPreferences";

	private final SharedPreferences prefs;

	public BillingPreferencesEdit(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	//保存されていなければ false
	public boolean readProductIdStatus(String productId) {
		return prefs.getBoolean(productId, false);
	}

	public void saveProductIdStatus(String productId, boolean status) {
		// commit writes synchronously, so a read made right after this returns sees the new value;
		// the calling thread waits on disk I/O.
		prefs.edit().putBoolean(productId, status).commit();
	}
}
