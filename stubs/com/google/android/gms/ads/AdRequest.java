/*
 * Stand-in for the ad network's ad request (Google Mobile Ads AdRequest). It carries nothing.
 * Nothing here leaves the machine.
 */
package com.google.android.gms.ads;

/** An empty ad request. */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
