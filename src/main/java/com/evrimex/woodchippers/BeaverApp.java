package com.evrimex.woodchippers;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application (the manifest's android:name). The application context is set in onCreate,
 * before any activity starts, so the enum singletons that read it while initialising find it set.
 */
public class BeaverApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static Context context;
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * One tracker per name, made on first use.
	 */
	public synchronized Tracker getTracker(TrackerName name) {
		if (!trackers.containsKey(name))
			trackers.put(name, new Tracker());
		return trackers.get(name);
	}
}
