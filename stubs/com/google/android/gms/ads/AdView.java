/*
 * Stand-in for the ad network's banner view (Google Mobile Ads AdView). A plain, empty placeholder
 * View: it loads nothing and shows nothing. Nothing here leaves the machine.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that stays empty. */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** No network here: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
