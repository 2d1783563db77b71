// Stand-in for the Google Play billing service (in-app billing helper): written here from its callers
// (BillingManager and the app), not the vendor's code. It answers unpaid, later, on the main looper:
// setup 0, an inventory query 0 with the purchases it holds (none at start), a purchase flow 3 (billing
// unavailable), consuming removes the purchases and answers 0 for each. Only a test's own call to the
// static test-only setters below may change what it answers; no main code calls them.
package jp.co.teltetia.billing_v2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private static final int BILLING_UNAVAILABLE = 3;

	//サービス側の状態（全ヘルパ共通）
	private static final List<Purchase> held = new ArrayList<Purchase>();
	private static int setupResponse = 0;
	private static int queryResponse = 0;
	private static int nextPurchaseResponse = BILLING_UNAVAILABLE;
	private static Purchase nextPurchase = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debug = false;
	private String tag = "IabHelper";
	private boolean setupDone = false;
	private boolean disposed = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	// ---- test-only: only a test's own call may change the answers ----
	public static synchronized void holdPurchase(Purchase p) {
		held.add(p);
	}

	public static synchronized void setSetupResponse(int response) {
		setupResponse = response;
	}

	public static synchronized void setQueryResponse(int response) {
		queryResponse = response;
	}

	public static synchronized void setNextPurchaseResponse(int response, Purchase purchase) {
		nextPurchaseResponse = response;
		nextPurchase = purchase;
	}

	public static synchronized void reset() {
		held.clear();
		setupResponse = 0;
		queryResponse = 0;
		nextPurchaseResponse = BILLING_UNAVAILABLE;
		nextPurchase = null;
	}
	// ------------------------------------------------------------------

	public void enableDebugLogging(boolean enable, String tag) {
		debug = enable;
		this.tag = tag;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final int response;
		synchronized (IabHelper.class) {
			response = setupResponse;
		}
		answer(new Runnable() {
			public void run() {
				setupDone = response == 0;
				listener.onIabSetupFinished(new IabResult(response, "setup " + response));
			}
		});
	}

	public void dispose() {
		disposed = true;
		setupDone = false;
	}

	public boolean subscriptionsSupported() {
		return setupDone;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final int response;
		final Inventory inv;
		synchronized (IabHelper.class) {
			response = queryResponse;
			inv = response == 0 ? new Inventory(held) : null;
		}
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(response, "query " + response), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final int response;
		final Purchase purchase;
		synchronized (IabHelper.class) {
			response = nextPurchaseResponse;
			purchase = nextPurchase;
			nextPurchaseResponse = BILLING_UNAVAILABLE;
			nextPurchase = null;
			if (response == 0 && purchase != null) held.add(purchase);
		}
		log("launchPurchaseFlow " + sku + " " + itemType + " -> " + response);
		answer(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(response, "purchase " + response), purchase);
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final List<IabResult> results = new ArrayList<IabResult>();
		synchronized (IabHelper.class) {
			for (Purchase p : purchases) {
				held.remove(p);
				results.add(new IabResult(0, "consume " + p.getSku()));
			}
		}
		answer(new Runnable() {
			public void run() {
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	//購入フローは Activity を起動しないので、結果はこのヘルパのものではない
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	//答えは後で main looper に届く。dispose 後は届けない
	private void answer(final Runnable r) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) r.run();
			}
		});
	}

	private void log(String msg) {
		if (debug) Log.d(tag, msg);
	}
}
