/*
 * Stand-in for the in-app billing v3 helper's Purchase (Google Play billing). Plain local code:
 * nothing here leaves the machine.
 */
package com.android.vending.billing;

/** An owned item: its SKU and the developer payload it was bought with. */
public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(sku:" + mSku + ")";
	}
}
