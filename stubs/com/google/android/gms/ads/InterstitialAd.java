/*
 * Stand-in for the ad network's full-screen ad (Google Mobile Ads InterstitialAd). There is no ad
 * network here: loading finishes at once with an empty ad, and showing it displays nothing and
 * closes it straight away, so the listener's onAdClosed runs. Nothing here leaves the machine.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that shows nothing. */
public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows nothing; the ad is used up and closed at once. */
	public void show() {
		if (!loaded)
			return;
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
