// Stand-in for the Google Play billing service (in-app billing helper): written here from its callers,
// not the vendor's code. The result of one answer of the billing stand-in (see IabHelper).
package jp.co.teltetia.billing_v2.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	//0 (OK) だけが成功
	public boolean isFailure() {
		return response != 0;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
