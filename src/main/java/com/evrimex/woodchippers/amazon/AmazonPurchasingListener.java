/*
 * Receives callbacks from the purchasing library and hands successful receipts to
 * PurchaseActivityAmazon. Product data is only logged. Both purchase responses and purchase-update
 * responses pass each receipt, with its user data, to handleConsumablePurchase, and failed
 * responses do nothing. Purchase updates arrive in pages, and each page asks for the next one
 * until none remain.
 */
package com.evrimex.woodchippers.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Map;

public class AmazonPurchasingListener implements PurchasingListener {
	final static String TAG = "AmazonPurchasingListener";
	
	/**
	 * Holds every receipt-crediting step, so the listener itself stores no purchase state.
	 */
	private final PurchaseActivityAmazon purchaseActivity;
	private final boolean reset = false;

	public AmazonPurchasingListener(PurchaseActivityAmazon activity) {
		purchaseActivity = activity;
	}
	
	/* (non-Javadoc)
	 * @see com.amazon.device.iap.PurchasingListener#onProductDataResponse(com.amazon.device.iap.model.ProductDataResponse)
	 */
	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		// Diagnostic only: it lists unavailable SKUs, then the details of each product returned.
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			for (String sku : response.getUnavailableSkus()) {
				Log.v(TAG, "Unavailable SKU:" + sku);
			}

			final Map<String, Product> products = response.getProductData();
			for (String key : products.keySet()) {
				Product product = products.get(key);
				Log.v(TAG, String.format(
								"Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
								product.getTitle(), product.getProductType(),
								product.getSku(), product.getPrice(),
								product.getDescription()));
			}

			break;

		case FAILED:
			Log.v(TAG, "ProductDataRequestStatus: FAILED");
			break;

		case NOT_SUPPORTED:
			Log.v(TAG, "ProductDataRequestStatus: FAILED");
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.amazon.device.iap.PurchasingListener#onPurchaseResponse(com.amazon.device.iap.model.PurchaseResponse)
	 */
	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			final Receipt receipt = response.getReceipt();
			// The receipt is handed over before it is logged, so crediting does not depend on
			// logging succeeding.
			purchaseActivity.handleConsumablePurchase(receipt, response.getUserData());
			Log.d(TAG, "onPurchaseResponse: receipt json:"
					+ receipt.toJSON());
			break;
		// A failed purchase credits nothing and shows the user no message.
		case FAILED:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.amazon.device.iap.PurchasingListener#onPurchaseUpdatesResponse(com.amazon.device.iap.model.PurchaseUpdatesResponse)
	 */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			// Each receipt on this page goes through the same handler as a direct purchase.
			for (Receipt receipt : response.getReceipts()) {
				purchaseActivity.handleConsumablePurchase(receipt, response.getUserData());
			}
			// fetch the next page of purchase updates
			if (response.hasMore()) {
				// Passing false asks for updates since the last sync rather than the whole
				// history, so this callback runs once per page until hasMore is false.
				PurchasingService.getPurchaseUpdates(false);
			}
			break;
		case FAILED:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.amazon.device.iap.PurchasingListener#onUserDataResponse(com.amazon.device.iap.model.UserDataResponse)
	 */
	@Override
	public void onUserDataResponse(UserDataResponse response) {
	}
}
