/*
 * Stand-in for the ad network's ad listener (Google Mobile Ads AdListener). Nothing here leaves
 * the machine.
 */
package com.google.android.gms.ads;

/** Told when a full-screen ad has been closed. */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
