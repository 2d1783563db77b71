// Stand-in for the Google Play billing service (in-app billing helper): written here from its callers,
// not the vendor's code. The purchases the billing stand-in answers to an inventory query (see IabHelper).
package jp.co.teltetia.billing_v2.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory(List<Purchase> held) {
		for (Purchase p : held) purchases.put(p.getSku(), p);
	}

	//持っていなければ null
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
