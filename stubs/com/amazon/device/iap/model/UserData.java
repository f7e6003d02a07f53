/*
 * Stand-in for Amazon In-App Purchasing v2 (UserData). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** The store's user and marketplace. */
public final class UserData {
	private final String userId;
	private final String marketplace;

	public UserData(String userId, String marketplace) {
		this.userId = userId;
		this.marketplace = marketplace;
	}

	public String getUserId() {
		return userId;
	}

	public String getMarketplace() {
		return marketplace;
	}
}
