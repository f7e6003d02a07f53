/*
 * Stand-in for Amazon In-App Purchasing v2 (PurchaseResponse). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** The answer to PurchasingService.purchase(sku). */
public final class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED
	}

	private final RequestStatus requestStatus;
	private final Receipt receipt;
	private final UserData userData;

	public PurchaseResponse(RequestStatus requestStatus, Receipt receipt, UserData userData) {
		this.requestStatus = requestStatus;
		this.receipt = receipt;
		this.userData = userData;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public UserData getUserData() {
		return userData;
	}
}
