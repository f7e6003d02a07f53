package com.evrimex.woodchippers.data;

import android.app.Activity;

import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * Store items, shared by the Google and Amazon stores. The stores list them in declaration order
 * and use the ordinal as the buy button's id. The bucks packs are consumed on purchase; PREMIUM is
 * bought once, is never consumed, and turns the ads off.
 */
public enum PurchaseItems {
	BUCKS_0("bucks_0", R.string.purchase_bucks_0, R.string.purchase_bucks_info, 0.99f, R.drawable.graphic_xp_bucks, 10000),
	BUCKS_1("bucks_1", R.string.purchase_bucks_1, R.string.purchase_bucks_info, 1.99f, R.drawable.graphic_xp_bucks, 25000),
	BUCKS_2("bucks_2", R.string.purchase_bucks_2, R.string.purchase_bucks_info, 4.99f, R.drawable.graphic_xp_bucks, 75000),
	PREMIUM("premium", R.string.purchase_premium, R.string.purchase_premium_info, 2.99f, R.drawable.graphic_ax_perfect, 0);

	/** The store SKU. */
	public final String purchaseID;
	public final String title;
	public final String info;
	public final float costUSD;
	/** An R.drawable id. */
	public final int icon;
	private final int baseBucks;

	PurchaseItems(String purchaseID, int titleID, int infoID, float costUSD, int icon, int baseBucks) {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		this.purchaseID = purchaseID;
		this.title = prefs.getString(titleID);
		this.info = prefs.getString(infoID);
		this.costUSD = costUSD;
		this.icon = icon;
		this.baseBucks = baseBucks;
	}

	/**
	 * Bucks granted at the given XP level; 0 for an item that is not a bucks pack. Each buck
	 * bonus level reached (XP.buckGroups) adds half the base amount, so level 20 gives three
	 * times the base.
	 */
	public int getBucks(int xpLevel) {
		return (int) (baseBucks * (1 + XP.Values.BUCKS.get(xpLevel) / 2));
	}

	/**
	 * Grants the item once the store has confirmed the purchase, and posts the purchase events.
	 */
	public void purchaseConfirmed(Activity activity, String cameFrom) {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		final int level = XP.INSTANCE.getLevel();

		if (this == PREMIUM)
			prefs.edit().putBoolean(prefs.adFree_boolean, true).apply();
		else
			Upgrades.INSTANCE.addMoney(getBucks(level));

		AnalyticsCollection.IN_APP_PURCHASE.postEventData(level, activity, name() + " - " + cameFrom);
		AnalyticsCollection.IN_APP_PURCHASE_COST.postEventData(Math.round(costUSD * 100), activity, name());
	}

	/**
	 * True for a one-time item already owned; the stores then hide its row.
	 */
	public boolean isUnlocked() {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		return this == PREMIUM && prefs.getBoolean(prefs.adFree_boolean, false);
	}
}
