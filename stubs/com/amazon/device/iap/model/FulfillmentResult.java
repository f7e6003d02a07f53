/*
 * Stand-in for Amazon In-App Purchasing v2 (FulfillmentResult). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** What the app did with a receipt. */
public enum FulfillmentResult {
	FULFILLED
}
