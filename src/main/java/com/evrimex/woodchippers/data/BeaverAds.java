package com.evrimex.woodchippers.data;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.ComicMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Banner and between-wave ads. Nothing is shown once the player is ad-free (PREMIUM). Between
 * waves, the player's house-ad percentage decides whether the house ad comic is shown instead of
 * the network's full-screen ad.
 */
public class BeaverAds {

	private final Activity activity;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Random random = new Random();
	private InterstitialAd interstitial;

	public BeaverAds(Activity activity) {
		this.activity = activity;
	}

	private boolean isAdFree() {
		return prefs.getBoolean(prefs.adFree_boolean, false);
	}

	/**
	 * Appends one banner view at the bottom of the layout, as its last child.
	 */
	public void banner(RelativeLayout layout) {
		if (isAdFree())
			return;

		AdView adView = new AdView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, params);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void loadInterstitial() {
		if (isAdFree())
			return;

		interstitial = new InterstitialAd(activity);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the house ad in comicMenu by the house-ad percentage, otherwise the loaded network ad,
	 * during which the music is paused; musicID starts again once it is closed. comicMenu may be
	 * null, and then only the network ad is shown.
	 */
	public void showInterstitial(final int musicID, ComicMenu comicMenu) {
		if (isAdFree())
			return;

		if (comicMenu != null && (prefs.internalAdTest || random.nextInt(100) < prefs.getInternalAdProb())) {
			comicMenu.display(Comics.ADS, null);
		}
		else if (interstitial != null && interstitial.isLoaded()) {
			MusicManager.INSTANCE.pause();
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					MusicManager.INSTANCE.start(musicID);
					loadInterstitial();
				}
			});
			interstitial.show();
		}
	}
}
