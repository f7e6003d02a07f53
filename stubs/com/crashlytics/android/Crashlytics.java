/* Stand-in for Crashlytics: messages are only written to the log; nothing leaves the machine. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
	private static String userIdentifier;

	public static void log(int priority, String tag, String msg) {
		Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority)), tag, "[Crashlytics stand-in] " + msg);
	}

	public static synchronized void setUserIdentifier(String identifier) {
		userIdentifier = identifier;
		Log.i("Crashlytics stand-in", "user " + userIdentifier);
	}
}
