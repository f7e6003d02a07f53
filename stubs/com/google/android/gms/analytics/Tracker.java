/* Stand-in for Google Analytics v4: Tracker. Hits are only written to the log; nothing is sent and
 * nothing leaves the machine. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public Tracker() {}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics stand-in", "screen=" + screenName + " hit=" + hit);
	}
}
