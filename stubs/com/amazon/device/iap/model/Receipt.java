/*
 * Stand-in for Amazon In-App Purchasing v2 (Receipt). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The record of one purchase. */
public final class Receipt {
	private final String sku;
	private final String receiptId;

	public Receipt(String sku, String receiptId) {
		this.sku = sku;
		this.receiptId = receiptId;
	}

	public String getSku() {
		return sku;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public boolean isCanceled() {
		return false;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("sku", sku);
			json.put("receiptId", receiptId);
			json.put("canceled", isCanceled());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
