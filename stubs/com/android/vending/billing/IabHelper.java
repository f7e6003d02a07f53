/*
 * Stand-in for the in-app billing v3 helper IabHelper (Google Play billing). There is no store
 * here: nothing leaves the machine, and it always answers UNPAID. Setup succeeds, the inventory
 * holds nothing, every purchase flow fails with "item unavailable" and, as nothing is owned, every
 * consume answers "item not owned".
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

/** Answers the billing calls on the main looper, as the store's callbacks would arrive. */
public class IabHelper {
	static final String TAG = "IabHelper";

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLog = false;
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
		post(new Runnable() {
			public void run() { listener.onIabSetupFinished(result); }
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		final Inventory inventory = new Inventory(Collections.<Purchase>emptyList());
		post(new Runnable() {
			public void run() { listener.onQueryInventoryFinished(result, inventory); }
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku);
		post(new Runnable() {
			public void run() { listener.onIabPurchaseFinished(result, null); }
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		post(new Runnable() {
			public void run() { listener.onConsumeFinished(purchase, result); }
		});
	}

	/** No purchase flow starts an activity here, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			public void run() {
				if (disposed) return;
				if (debugLog) Log.d(TAG, "Answering billing call.");
				callback.run();
			}
		});
	}
}
