/*
 * Refreshes the stored status of one subscription. checkHAStatus creates a BillingManager with
 * this object as listener and verifier and starts initialization. onBillingManagerInitialized then
 * queries the inventory, and onInventoryGot stores the result. finish runs at the end of either
 * path and releases the manager, so each check needs a new checkHAStatus call.
 */
package jp.co.teltetia.billing;

import android.content.Context;

import java.util.List;

import jp.co.teltetia.billing_v2.BillingManager;
import jp.co.teltetia.billing_v2.util.IabResult;
import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;

//定期購読 subscriptions001 の状態を Google Play に問い合わせ、BillingPreferencesEdit に保存する
public class CheckSubscriptionsStatus
implements BillingManager.BillingListener, BillingManager.PayloadVerifier {

	private static final String SUBSCRIPTION_ID = "subscriptions001";

	private Context mContext;
	private BillingManager billingManager;

	public CheckSubscriptionsStatus(Context context) {
		mContext = context;
	}

	//非同期。結果は onInventoryGot で保存される
	public void checkHAStatus() {
		billingManager = new BillingManager();
		billingManager.setBillingListener(this);
		billingManager.setPayloadVerifier(this);
		billingManager.enableDebugLogging(false);
		billingManager.initialize(mContext, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
	}

	@Override
	public void onBillingManagerInitialized(IabResult result) {
		if (result.isFailure()) { //失敗時は保存済みの状態のまま
			finish();
			return;
		}
		// The inventory arrives later through onInventoryGot.
		billingManager.queryInventory();
	}

	@Override
	public void onInventoryGot(IabResult result, Inventory inv) {
		if (!result.isFailure()) {
			Purchase purchase = inv.getPurchase(SUBSCRIPTION_ID);
			// Because && short-circuits, getPurchaseState is read only when isPurchaseValid is
			// true.
			boolean valid = billingManager.isPurchaseValid(inv, SUBSCRIPTION_ID)
					&& purchase.getPurchaseState() == 0;
			// A purchase that is not valid stores false and overwrites any earlier true. A failed
			// query stores nothing.
			new BillingPreferencesEdit(mContext).saveProductIdStatus(SUBSCRIPTION_ID, valid);
		}
		finish();
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
	}

	@Override
	public void onPurchasesConsumed(List<IabResult> results, List<Purchase> purchases) {
	}

	@Override
	public boolean verifyPayload(String payload) {
		// Every payload is accepted.
		return true;
	}

	private void finish() {
		// The listener is cleared before destroy so that no further callbacks reach this object.
		billingManager.setBillingListener(null);
		billingManager.destroy();
		billingManager = null;
	}
}
