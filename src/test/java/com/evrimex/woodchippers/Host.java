package com.evrimex.woodchippers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrimex.woodchippers.activity.MainActivity;
import com.evrimex.woodchippers.activity.MenuActivity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a run under Robolectric: what a device would do around the game's own code
 * (the time server and spreadsheets stand-ins, finishing the intro video, focusing the window, waiting
 * for background work).
 */
public final class Host {
	private Host() {}

	/** Starts the time server and spreadsheets stand-ins that time.nist.gov, www.google.com and spreadsheets.google.com point at (stubs/hosts). */
	public static void startTimeServer() {
		ntp.TimeServer.start();
		spreadsheets.SpreadsheetServer.start();
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
	public static void drain() {
		try {
			FutureTask<Void> done = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			done.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app as its launcher would, plays the intro to its end and opens the main menu. */
	public static ActivityController<MenuActivity> launch() {
		startTimeServer();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		drain();
		VideoView video = main.get().findViewById(R.id.videoView);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, next).setup();
		menu.windowFocusChanged(true);
		idle();
		return menu;
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
		c.windowFocusChanged(true);
		idle();
		return c;
	}

	/** One line per visible view that has an id: its name, kind and text. */
	public static String describe(View v) {
		StringBuilder out = new StringBuilder();
		describe(v, out);
		return out.toString();
	}

	private static void describe(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() != View.NO_ID) {
			out.append(v.getResources().getResourceEntryName(v.getId())).append(" (")
					.append(v.getClass().getSimpleName()).append(')');
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.append(": ").append(((TextView) v).getText().toString().replace('\n', ' '));
			}
			out.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), out);
		}
	}
}
