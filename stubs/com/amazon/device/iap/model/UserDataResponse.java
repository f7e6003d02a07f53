/*
 * Stand-in for Amazon In-App Purchasing v2 (UserDataResponse). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** The answer to PurchasingService.getUserData(). */
public final class UserDataResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private final RequestStatus requestStatus;
	private final UserData userData;

	public UserDataResponse(RequestStatus requestStatus, UserData userData) {
		this.requestStatus = requestStatus;
		this.userData = userData;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public UserData getUserData() {
		return userData;
	}
}
