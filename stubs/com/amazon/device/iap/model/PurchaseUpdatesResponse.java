/*
 * Stand-in for Amazon In-App Purchasing v2 (PurchaseUpdatesResponse). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

import java.util.ArrayList;
import java.util.List;

/** The answer to PurchasingService.getPurchaseUpdates(reset): one page of receipts. */
public final class PurchaseUpdatesResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED
	}

	private final RequestStatus requestStatus;
	private final List<Receipt> receipts;
	private final UserData userData;
	private final boolean hasMore;

	public PurchaseUpdatesResponse(RequestStatus requestStatus, List<Receipt> receipts, UserData userData, boolean hasMore) {
		this.requestStatus = requestStatus;
		this.receipts = new ArrayList<Receipt>(receipts);
		this.userData = userData;
		this.hasMore = hasMore;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public List<Receipt> getReceipts() {
		return receipts;
	}

	public UserData getUserData() {
		return userData;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
