// Stand-in for the Google Play billing service (in-app billing helper): written here from its callers,
// not the vendor's code. A purchase the billing stand-in holds or answers (see IabHelper).
package jp.co.teltetia.billing_v2.util;

public class Purchase {
	private final String sku;
	private final int purchaseState;
	private final String developerPayload;

	public Purchase(String sku, int purchaseState, String developerPayload) {
		this.sku = sku;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	//0 購入済み
	public int getPurchaseState() {
		return purchaseState;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
