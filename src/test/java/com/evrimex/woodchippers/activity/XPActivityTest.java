/*
 * Drives the XP levels screen under Robolectric, reached through the same menu, home and XP
 * buttons a player taps, and reads the private state of its drawing thread by reflection. Touch
 * helpers send MotionEvents straight to the view and advance the shadow clock between them, so
 * swipe speed and tap length come from simulated time. settle() replays the thread's per-frame
 * anim() step until its slide ends, and frame() calls its draw on a bitmap-less canvas and reads
 * back the texts drawn. The two tests that run the thread on a real Java thread stop it in a
 * finally block and join it.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.data.PurchaseItems;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.menu.XPLevelMenu;
import com.evrimex.woodchippers.views.XPView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSystemClock;

/** Job 7: the XP levels screen, its swipe between level panels, its help taps and its thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class XPActivityTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/** Launches the app, wipes the player as the test menu's new game does, then sets the level. */
	private void newPlayer(int level) {
		// The app is launched before the wipe so the preferences exist; refresh reloads them after
		// newGame.
		Host.launch();
		prefs.newGame();
		prefs.refresh();
		// After the wipe this adds the XP that getLevelXP gives for the level, so newPlayer(2)
		// shows "Level: 2" on the screen.
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(level));
	}

	/** Main menu -> home -> its XP button. */
	private static ActivityController<XPActivity> openXP() {
		// The buttons' handlers are called directly with a null view, and Host.follow takes up the
		// activity each one started.
		MenuActivity menu = Host.launch().get();
		menu.continueGame(null);
		HomeActivity home = Host.follow(menu, HomeActivity.class).get();
		home.buttonOne(null);
		// The controller is returned rather than the activity so tests can pause and resume it.
		return Host.follow(home, XPActivity.class);
	}

	private static Object get(Object o, String name) throws Exception {
		// Starts at the runtime class and climbs, so fields declared on a superclass are found
		// too; the NoSuchFieldException is rethrown only once a class with no superclass has been
		// searched.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	private static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		// Unlike get, this looks only at methods declared on the runtime class itself, and the
		// parameter types must match exactly.
		Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}

	private static void touch(XPView view, int action, float x, float y) {
		// Down time and event time are both 0; durations come only from the shadow clock the
		// helpers advance between events.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** What run() does each frame (anim() while sliding), 100 ms apart, until the slide ends. */
	private static void settle(XPThread t) throws Exception {
		// At most 20 frames, two simulated seconds, so a slide that never finishes cannot loop
		// forever; it stops as soon as slideAnimation turns false.
		for (int i = 0; i < 20 && (Boolean) get(t, "slideAnimation"); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			call(t, "anim", new Class<?>[0]);
		}
	}

	/** A drag from fromX to toX that takes ms, released at toX. */
	private static void drag(XPView view, float fromX, float toX, long ms) {
		// y stays at 5, so the drag is purely horizontal: one MOVE straight to toX, then UP at the
		// same point.
		touch(view, MotionEvent.ACTION_DOWN, fromX, 5);
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		touch(view, MotionEvent.ACTION_MOVE, toX, 5);
		touch(view, MotionEvent.ACTION_UP, toX, 5);
	}

	private static void swipe(XPView view, XPThread t, float fromX, float toX) throws Exception {
		// A 100 ms drag; 1000 to 400 moves 600 px left and changes level, while 1000 to 1100 moves
		// only 100 px and springs back.
		drag(view, fromX, toX, 100);
		settle(t);
	}

	private static void tap(XPView view, XPThread t, float x, float y) throws Exception {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// 60 ms between down and up with no move; settle afterwards lets any slide the touch
		// started run out.
		ShadowSystemClock.advanceBy(Duration.ofMillis(60));
		touch(view, MotionEvent.ACTION_UP, x, y);
		settle(t);
	}

	/**
	 * The texts one frame of the thread draws. The canvas has no bitmap: Robolectric's legacy
	 * canvas cannot copy the game's RGB_565 images into a bitmap, but records what is drawn.
	 */
	private static List<String> frame(XPThread t) throws Exception {
		// A fresh canvas each call, so only this frame's texts are in the history, in drawing
		// order.
		Canvas c = new Canvas();
		call(t, "draw", new Class<?>[] { Canvas.class }, c);
		ShadowCanvas s = Shadows.shadowOf(c);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < s.getTextHistoryCount(); i++)
			texts.add(s.getDrawnTextEvent(i).text);
		return texts;
	}

	private static float[] centre(Object images) {
		// Only the first image of the array is used; taps aim at its centre.
		UIElement e = ((UIElement[]) images)[0];
		return new float[] { e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2 };
	}

	@Test
	public void homeOpensTheLevelScreenWithTheLevelUpPromptOnce() throws Exception {
		newPlayer(2);
		Upgrades.INSTANCE.addMoney(1234);
		// Level 2 was just reached, so the prompt is still owed before the screen opens.
		assertTrue(XP.INSTANCE.isNewlyReached());
		XPActivity xp = openXP().get();
		// The money is shown with US digit grouping: 1234 becomes "1,234".
		assertEquals(prefs.getString(R.string.beaver_bucks) + ": 1,234",
				((TextView) xp.findViewById(R.id.moneyDisplay)).getText().toString());
		assertTrue(((TextView) xp.findViewById(R.id.xpDisplay)).getText().toString()
				.contains(prefs.getString(R.string.level) + ": 2"));
		assertEquals(View.VISIBLE, xp.findViewById(R.id.uiView).getVisibility());
		// Opening the screen with the prompt clears the newly-reached flag, which is why the next
		// visit shows none.
		assertFalse(XP.INSTANCE.isNewlyReached());
		assertTrue(frame((XPThread) get(xp, "thread")).contains("Level: 2"));

		// seen once: the next visit shows no prompt
		assertEquals(View.GONE, openXP().get().findViewById(R.id.uiView).getVisibility());

		// after a stage, GameActivity.loadHome opens it with the level-up extra
		Intent stage = new Intent(xp, GameActivity.class)
				.putExtra("com.evrimex.woodchippers.STAGE_NAME", "com.evrimex.woodchippers.stage.zone1.S1_1");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, stage).create().get();
		// The game thread is stopped before loadHome so nothing runs a stage in the background.
		game.getThread().setRunning(false);
		game.loadHome(false, true);
		// loadHome finishes the game and starts the XP screen, which shows the prompt again even
		// though it was seen.
		assertTrue(game.isFinishing());
		XPActivity after = Host.follow(game, XPActivity.class).get();
		assertEquals(View.VISIBLE, after.findViewById(R.id.uiView).getVisibility());
	}

	@Test
	public void swipesChangeLevelButNotBelowZero() throws Exception {
		newPlayer(0);
		XPActivity xp = openXP().get();
		XPView view = xp.findViewById(R.id.xpView);
		XPThread t = (XPThread) get(xp, "thread");
		// 600 px left from level 0 moves to level 1, shown locked for a level-0 player.
		swipe(view, t, 1000, 400);
		assertEquals(1, get(t, "visibleLevel"));
		assertTrue(frame(t).contains("Level: 1 (Locked)"));
		swipe(view, t, 1000, 1100); // too short: springs back
		assertEquals(1, get(t, "visibleLevel"));
		swipe(view, t, 300, 900);
		assertEquals(0, get(t, "visibleLevel"));
		// At level 0 a 600 px rightward move is refused, so the next swipe leaves the level at 0.
		assertFalse(t.notAtLimit(600));
		swipe(view, t, 300, 900);
		assertEquals(0, get(t, "visibleLevel"));
	}

	@Test
	public void tapsOpenHelpForTheShownLevel() throws Exception {
		newPlayer(17);
		XPActivity xp = openXP().get();
		XPView view = xp.findViewById(R.id.xpView);
		XPThread t = (XPThread) get(xp, "thread");
		// The panel is fetched once; the bonus image position is later read from this same object
		// after the swipes.
		XPLevelMenu level = (XPLevelMenu) get(t, "focusedLevel");
		// level 17 opens one upgrade (fire damage vs fire)
		float[] upgrade = centre(get(level, "upgradeImages"));

		// level 20: the bonus bucks help lists the store's packs at that level
		for (int i = 0; i < 3; i++)
			swipe(view, t, 1000, 400);
		// Three 600 px left swipes take level 17 to 20.
		assertEquals(20, get(t, "visibleLevel"));
		float[] bucks = centre(get(level, "bonusImages"));
		tap(view, t, bucks[0], bucks[1]);
		assertTrue(t.popUpVisible());
		// All drawn texts are joined into one string so each pack's bucks at level 20,
		// US-formatted, can be searched for.
		String help = String.join("", frame(t));
		for (PurchaseItems p : new PurchaseItems[] { PurchaseItems.BUCKS_0, PurchaseItems.BUCKS_1, PurchaseItems.BUCKS_2 })
			assertTrue(help, help.contains(NumberFormat.getNumberInstance(Locale.US).format(p.getBucks(20))));
		// The popup's first button is OK; a tap at its centre closes the popup.
		UIElement ok = ((UIElement[]) get(get(t, "popUpMenu"), "buttons"))[0];
		tap(view, t, ok.getX() + ok.getWidth() / 2, ok.getY() + ok.getHeight() / 2);
		assertFalse(t.popUpVisible());

		for (int i = 0; i < 3; i++)
			swipe(view, t, 300, 900);
		assertEquals(17, get(t, "visibleLevel"));
		// Three right swipes lead back to 17, and the tap goes to the upgrade image centre
		// recorded there.
		tap(view, t, upgrade[0], upgrade[1]);
		assertTrue(t.popUpVisible());
		assertTrue(frame(t).contains(Upgrades.Values.FIRE_DAMAGE_VS_FIRE.getDisplayName()));
	}

	@Test
	public void threadStartsOnceAndWakesOnResume() throws Exception {
		newPlayer(0);
		ActivityController<XPActivity> c = openXP();
		// Counts lockCanvas calls, one per frame the thread tries to draw; the 5 ms sleep keeps
		// the loop from spinning.
		final AtomicInteger frames = new AtomicInteger();
		SurfaceHolder holder = new SurfaceHolder() {
			public Canvas lockCanvas() {
				frames.incrementAndGet();
				try { Thread.sleep(5); } catch (InterruptedException e) { }
				return new Canvas();
			}
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas canvas) { }
			public boolean isCreating() { return false; }
			public void addCallback(Callback callback) { }
			public void removeCallback(Callback callback) { }
			public void setType(int type) { }
			public void setFixedSize(int width, int height) { }
			public void setSizeFromLayout() { }
			public void setFormat(int format) { }
			public void setKeepScreenOn(boolean screenOn) { }
			public Rect getSurfaceFrame() { return new Rect(0, 0, 1280, 720); }
			public Surface getSurface() { return null; }
		};
		// the screen's own thread, given a drawing surface: the activity's pause and resume reach it
		XPThread t = new XPThread(holder);
		Field f = XPActivity.class.getDeclaredField("thread");
		f.setAccessible(true);
		f.set(c.get(), t);
		XPView view = c.get().findViewById(R.id.xpView);
		view.setThread(t);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
		// A second surfaceChanged must not start the thread again; Java throws
		// IllegalThreadStateException on a second start.
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
		try {
			waitFor(() -> frames.get() > 2);
			c.pause();
			// Paused, the thread parks in WAITING and the frame count stays still over 100 ms.
			waitFor(() -> t.getState() == Thread.State.WAITING);
			int parked = frames.get();
			Thread.sleep(100);
			assertEquals(parked, frames.get());
			c.resume();
			waitFor(() -> frames.get() > parked + 2);
		} finally {
			t.setRunning(false);
			// onResume wakes a parked thread so it sees running is false and ends; join waits up
			// to two seconds.
			t.onResume();
			t.join(2000);
		}
		assertFalse(t.isAlive());
	}

	@Test
	public void aSurfaceWithNoCanvasYetIsSkippedNotDrawn() throws Exception {
		newPlayer(0);
		ActivityController<XPActivity> c = openXP();
		XPThread t = (XPThread) get(c.get(), "thread");
		XPView view = c.get().findViewById(R.id.xpView);
		// Robolectric's own holder gives no canvas, as a surface that is not valid yet
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1280, 720);
		try {
			Thread.sleep(300);
			assertTrue(t.isAlive());
		} finally {
			t.setRunning(false);
			t.join(2000);
		}
	}

	@Test
	public void aQuickSwipeAfterHoursOfUptimeKeepsItsSpeed() throws Exception {
		newPlayer(0);
		XPActivity xp = openXP().get();
		XPView view = xp.findViewById(R.id.xpView);
		XPThread t = (XPThread) get(xp, "thread");
		// A large clock reading before the drag; the speed must still come out of the 10 ms
		// between down and move.
		ShadowSystemClock.advanceBy(Duration.ofHours(100));
		drag(view, 1000, 400, 10);
		// (400 - 1000) / 10 ms = -60 px per ms.
		assertEquals("600 px in 10 ms", -60f, (Float) get(t, "velocity"), 0.01f);
		settle(t);
		assertEquals(1, get(t, "visibleLevel"));
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms up to 2000 times, about ten seconds, then asserts, so a timeout fails
		// instead of hanging.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++)
			Thread.sleep(5);
		assertTrue(done.getAsBoolean());
	}
}
