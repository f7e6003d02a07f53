/*
 * Stand-in for Amazon In-App Purchasing v2 (ProductType). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** The kind of an in-app item. */
public enum ProductType {
	CONSUMABLE, ENTITLED
}
