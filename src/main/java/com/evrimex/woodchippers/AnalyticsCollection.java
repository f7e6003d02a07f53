/*
 * Defines fixed analytics events, each with a category and an action, and sends them as event hits
 * through the application's tracker. Each constant caches the buyer flag and the internal-ad
 * percentage from the shared preferences singleton when the enum initializes. Each hit carries
 * those two values as custom dimensions 1 and 2. Posting either purchase event first marks every
 * constant as a buyer and persists that flag.
 */
package com.evrimex.woodchippers;

import android.app.Activity;

import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public enum AnalyticsCollection {

	ARMY_ANTS("Game Balance", "Achievements"),
	DEATH_DATA("Game Balance", "Total Death"),
	SHIELDS_DOWN_DATA("Game Balance", "Shield Loss"),
	BONUS_CONVERSION("Revenue", "Bonus-to-Stage"),
	STAGE_PERFORMANCE("Game Balance", "Total Badge Score"),
	IN_APP_PURCHASE("Revenue", "Stats at Purchase"),
	IN_APP_PURCHASE_COST("Revenue", "Cost of Purchase"),
	XP_REPLAY("Game Balance", "Replay Metric"),
	STORE_ACCESS("Revenue", "Go To Store"),
	ACHIEVEMENT_ACCESS("Revenue", "Go To Achievements");

	private String category = "err", action = "err", label = "err";
	private boolean isBuyer = false;
	private int internalAdsPercent = 0;
	private final ObscuredSharedPreferences prefs;

	/**
	 * Runs once per constant on first use of the enum, so ObscuredSharedPreferences.INSTANCE must
	 * already be set up by then; the stored values are read only here, and the label defaults to
	 * the constant's name, e.g. "STORE_ACCESS".
	 */
	private AnalyticsCollection(String cat, String act) {
		prefs = ObscuredSharedPreferences.INSTANCE;
		category = cat;
		action = act;
		isBuyer = prefs.getBoolean("000072", false);
		internalAdsPercent = prefs.getInternalAdProb();
		label = name();
	}

	/**
	 * Flips the flag on all constants, not only this one, so later events of any kind report a
	 * buyer; the value written back is this constant's now-true flag.
	 */
	private void setBuyer() {
		for (AnalyticsCollection event : values()) event.isBuyer = true;
		prefs.edit().putBoolean("000072", isBuyer).apply();
	}

	public void postEventData(int value, Activity activity) {
		postEventData(value, activity, label, "NULL");
	}

	public void postEventData(int value, Activity activity, String customLabel) {
		postEventData(value, activity, customLabel, "NULL");
	}

	public void postEventData(int value, Activity activity, String customLabel, String screenName) {
		final String test = "";
		// Done before the dimension string is built, so the purchase hit itself already reports
		// the buyer as true.
		if (this == IN_APP_PURCHASE || this == IN_APP_PURCHASE_COST) {
			setBuyer();
		}
		String buyerString = "" + isBuyer;
		String internalAds = "" + internalAdsPercent;
		Tracker mTracker = ((BeaverApp) activity.getApplication()).getTracker(BeaverApp.TrackerName.APP_TRACKER);
		// set screen name.
		if (!screenName.contains("NULL")) {
			mTracker.setScreenName(test + screenName);
		}
		mTracker.send(new HitBuilders.EventBuilder().setCategory(test + category).setAction(test + action)
				.setLabel(test + customLabel).setCustomDimension(1, test + buyerString)
					.setCustomDimension(2, test + internalAds).setValue(value).build());
	}

	/**
	 * Events sent without a meaningful value carry -1.
	 */
	public void postEventData(Activity activity, String customLabel, String screenName) {
		postEventData(-1, activity, customLabel, screenName);
	}
}
