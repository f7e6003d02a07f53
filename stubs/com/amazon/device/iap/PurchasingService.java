/*
 * Stand-in for Amazon In-App Purchasing v2 (PurchasingService). There is no store here: nothing
 * leaves the machine, and it always answers UNPAID. User data and product data are NOT_SUPPORTED,
 * every purchase FAILED, and purchase updates hold no receipts. Fulfilment notices are only logged.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.Set;

/** Answers every request through the registered listener, on the main looper. */
public final class PurchasingService {
	static final String TAG = "PurchasingService";

	/** No real store is reached, so this always runs as a sandbox. */
	public static final boolean IS_SANDBOX_MODE = true;

	private static PurchasingListener listener;

	private PurchasingService() {
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getUserData() {
		final UserDataResponse response = new UserDataResponse(UserDataResponse.RequestStatus.NOT_SUPPORTED, null);
		return answer(new Runnable() {
			public void run() { listener.onUserDataResponse(response); }
		});
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
				Collections.<Receipt>emptyList(), null, false);
		return answer(new Runnable() {
			public void run() { listener.onPurchaseUpdatesResponse(response); }
		});
	}

	public static RequestId getProductData(Set<String> skus) {
		final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.NOT_SUPPORTED, skus);
		return answer(new Runnable() {
			public void run() { listener.onProductDataResponse(response); }
		});
	}

	public static RequestId purchase(String sku) {
		final PurchaseResponse response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, null);
		return answer(new Runnable() {
			public void run() { listener.onPurchaseResponse(response); }
		});
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
		Log.d(TAG, "notifyFulfillment: " + receiptId + " " + fulfillmentResult);
	}

	private static RequestId answer(final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) callback.run();
			}
		});
		return new RequestId();
	}
}
