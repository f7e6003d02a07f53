/*
 * Stand-in for the in-app billing v3 helper's Inventory (Google Play billing). Plain local code:
 * nothing here leaves the machine.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/** The items owned when the inventory was queried. */
public class Inventory {
	private final List<Purchase> mPurchases;

	Inventory(List<Purchase> purchases) {
		mPurchases = new ArrayList<Purchase>(purchases);
	}

	List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
