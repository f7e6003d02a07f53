/*
 * Stand-in for Amazon In-App Purchasing v2 (ProductDataResponse). There is no store here: nothing leaves the
 * machine.
 */
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The answer to PurchasingService.getProductData(skus): here no SKU is sold. */
public final class ProductDataResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private final RequestStatus requestStatus;
	private final Set<String> unavailableSkus;

	public ProductDataResponse(RequestStatus requestStatus, Set<String> unavailableSkus) {
		this.requestStatus = requestStatus;
		this.unavailableSkus = new HashSet<String>(unavailableSkus);
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Set<String> getUnavailableSkus() {
		return unavailableSkus;
	}

	public Map<String, Product> getProductData() {
		return Collections.<String, Product>emptyMap();
	}
}
