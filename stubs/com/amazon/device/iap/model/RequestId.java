/*
 * Stand-in for Amazon In-App Purchasing v2 (RequestId). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

/** Names one request; the answer to it arrives through the listener. */
public final class RequestId {
	private static int count = 0;
	private final String id;

	public RequestId() {
		synchronized (RequestId.class) {
			count++;
			id = "local-request-" + count;
		}
	}

	@Override
	public String toString() {
		return id;
	}
}
