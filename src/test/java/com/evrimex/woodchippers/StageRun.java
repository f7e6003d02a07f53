package com.evrimex.woodchippers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.target.SpecialTarget;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.WeapSwitcher;
import com.evrimex.woodchippers.ui.menu.BasicMenu;
import com.evrimex.woodchippers.ui.menu.PauseMenu;
import com.evrimex.woodchippers.ui.menu.ScoreMenu;
import com.evrimex.woodchippers.ui.menu.WaveMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays one stage deterministically under Robolectric (jobs-blanks-slips 5.2): the GameActivity is only
 * created (its SurfaceView never gives a canvas), the game thread is never started, the wall-clock
 * spawner is cancelled and the wave's enemies are spawned here, and every frame runs
 * updatePhysics/doDraw on a Bitmap-backed canvas with the virtual clock advanced (the canvas keeps
 * only the last frame's draw calls: shownText()). Comics count as seen and no house ad interrupts
 * the wave menu. Enemy positions stay random (Math.random): assert outcomes, not positions.
 * Call Host.launch() first (it sets the screen sizes); then {@code StageRun.open(...)}; close() at teardown.
 */
public final class StageRun {
	/** One frame of virtual time, in ms. */
	public static final long FRAME = 16;

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final BeaverThread thread;
	public final Canvas canvas;
	private final Bitmap target;
	private final ArrayDeque<Enemies> queue = new ArrayDeque<>();
	private long spawnGap, nextSpawn;
	private final Method updatePhysics, doDraw;

	private StageRun(Intent intent) {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		if (prefs.getScreenWidth() <= 0) throw new IllegalStateException("call Host.launch() first");
		Comics.HUD_INTRO.setComplete();
		prefs.loadInternalAdProb(0);
		controller = Robolectric.buildActivity(GameActivity.class, intent).create();
		activity = controller.get();
		thread = activity.getThread();
		thread.setRunning(false);
		target = Bitmap.createBitmap(prefs.getScreenWidth(), prefs.getScreenHeight(), Bitmap.Config.ARGB_8888);
		// The legacy bitmap shadow cannot copy the RGB_565 stage background into ARGB pixels
		// (ClassCastException); without pixels it records the draw calls only.
		ReflectionHelpers.setField(Shadow.extract(target), "bufferedImage", null);
		canvas = new Canvas(target);
		try {
			updatePhysics = BeaverThread.class.getDeclaredMethod("updatePhysics");
			doDraw = BeaverThread.class.getDeclaredMethod("doDraw", Canvas.class);
		} catch (NoSuchMethodException e) {
			throw new AssertionError(e);
		}
		updatePhysics.setAccessible(true);
		doDraw.setAccessible(true);
		stage().pause();
	}

	/** Creates the GameActivity for a stage class name (e.g. "com.evrimex.woodchippers.stage.zone1.S1_1"), as HomeActivity.launchStage does. */
	public static StageRun open(String stageClass) {
		return open(new Intent(BeaverApp.getContext(), GameActivity.class)
				.putExtra("com.evrimex.woodchippers.STAGE_NAME", stageClass));
	}

	/** Creates the GameActivity from the intent a screen started (e.g. shadowOf(home).getNextStartedActivity()). */
	public static StageRun open(Intent intent) {
		return new StageRun(intent);
	}

	/** Reads a private field of the game thread (e.g. "house", "deathCount", "enemies"). */
	@SuppressWarnings("unchecked")
	public <T> T field(String name) {
		return (T) read(BeaverThread.class, thread, name);
	}

	/** The stage being played. */
	public Stage stage() { return field("stage"); }

	/** The house (health, ammo). */
	public House house() { return field("house"); }

	/** The wave menu. */
	public WaveMenu waveMenu() { return field("waveMenu"); }

	/** The score screen. */
	public ScoreMenu scoreMenu() { return field("scoreMenu"); }

	/** The pause menu (also the lose dialog). */
	public PauseMenu pauseMenu() { return field("pauseMenu"); }

	/** The enemies on the field (a copy). */
	public List<Enemy> enemies() {
		List<Enemy> list = field("enemies");
		synchronized (list) { return new ArrayList<>(list); }
	}

	/** Taps (single tap, ACTION_UP) at a screen point, as GameView passes it to the thread. */
	public boolean tap(float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
		boolean r = thread.onTouch(true, e);
		thread.onRelease();
		e.recycle();
		Host.idle();
		return r;
	}

	/** Taps the centre of button {@code index} of a menu (e.g. waveMenu(), WaveMenu.GO); menus nested in a menu are reached by its field name, e.g. button(pauseMenu(), "confirmExit", 0). */
	public boolean tapButton(Object menu, int index) {
		RectF r = button(menu, null, index);
		return tap(r.centerX(), r.centerY());
	}

	/** Bounds of button {@code index} of a menu, or of its sub-menu in field {@code sub} when not null. */
	public static RectF button(Object menu, String sub, int index) {
		Object m = sub == null ? menu : read(menu.getClass(), menu, sub);
		Object[] buttons = (Object[]) read(BasicMenu.class, m, "buttons");
		return ((Button) buttons[index]).getBounds();
	}

	/** Starts the next wave with GO (all enemies at once); returns the wave's enemy counts. */
	public EnumMap<Enemies, Integer> startWave() {
		return startWave(0);
	}

	/** Starts the next wave with GO and spawns its enemies one every {@code gapMs} of play (0: all now); returns the wave's enemy counts. */
	public EnumMap<Enemies, Integer> startWave(long gapMs) {
		EnumMap<Enemies, Integer> counts = tapGo();
		spawn(counts, gapMs);
		return counts;
	}

	/** Picks the first weapon slot if it is open and none is picked (GO refuses otherwise), taps GO and cancels the wall-clock spawner; returns the wave's enemy counts, none spawned yet. */
	public EnumMap<Enemies, Integer> tapGo() {
		EnumMap<Enemies, Integer> counts = new EnumMap<>(stage().getEnemyCount());
		Button slot = (Button) ((Object[]) read(BasicMenu.class, waveMenu(), "buttons"))[WaveMenu.WS0];
		if (slot.isClickable() && (int) read(WaveMenu.class, waveMenu(), "selectedWeapon") < 0) {
			tapButton(waveMenu(), WaveMenu.WS0);
		}
		if (!tapButton(waveMenu(), WaveMenu.GO) || !thread.isRunning()) {
			throw new AssertionError("GO did not start wave " + stage().currentWave() + ": wave menu "
					+ waveMenu().isVisible() + ", toast " + ShadowToast.getTextOfLatestToast());
		}
		stage().pause();
		return counts;
	}

	/** Spawns the given enemies for the started wave, one every {@code gapMs} of play (0: all now); the wave counts as created once all are out. */
	public void spawn(Map<Enemies, Integer> counts, long gapMs) {
		queue.clear();
		for (Map.Entry<Enemies, Integer> e : counts.entrySet()) {
			for (int i = 0; i < e.getValue(); i++) queue.add(e.getKey());
		}
		spawnGap = gapMs;
		nextSpawn = 0;
		advance(100);
		spawn();
	}

	private void spawn() {
		long now = android.os.SystemClock.uptimeMillis();
		while (!queue.isEmpty() && now >= nextSpawn) {
			thread.addEnemy(queue.poll());
			nextSpawn = now + spawnGap;
			if (spawnGap > 0) break;
		}
		if (queue.isEmpty() && !stage().isWaveCreated()) stage().endWave();
	}

	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs one frame: clock +16 ms, queued spawns, updatePhysics (if running), doDraw (checkVictory). */
	public void tick() {
		advance(FRAME);
		shadowOf(target).setDescription("");
		((ShadowLegacyCanvas) Shadow.extract(canvas)).resetCanvasHistory();
		try {
			synchronized (thread.getHolder()) {
				if (thread.isRunning()) {
					spawn();
					updatePhysics.invoke(thread);
				}
				doDraw.invoke(thread, canvas);
			}
		} catch (ReflectiveOperationException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new AssertionError(cause);
		}
	}

	/** The texts the last frame drew, one a line. */
	public String shownText() {
		ShadowLegacyCanvas c = Shadow.extract(canvas);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < c.getTextHistoryCount(); i++) out.append(c.getDrawnTextEvent(i).text).append('\n');
		return out.toString();
	}

	/** Runs frames for {@code ms} of virtual time. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += FRAME) tick();
	}

	/** Taps at the first living enemy on screen, if any, first tapping the weapon switcher when the weapon in hand is not the one it needs (special targets take only special hits); true if one was aimed at. */
	public boolean shoot() {
		int w = ObscuredSharedPreferences.INSTANCE.getScreenWidth();
		for (Enemy e : enemies()) {
			if (!e.isDead() && e.getColX() > 0 && e.getColX() < w && e.getColY() > 0) {
				boolean special = e instanceof SpecialTarget;
				if (special == (field("weapon") == field("basicWeapon"))) switchWeapons();
				tap(e.getColX(), e.getColY());
				return true;
			}
		}
		return false;
	}

	/** Taps the weapon switcher (basic / special weapon). */
	public void switchWeapons() {
		RectF r = ((WeapSwitcher) field("weapSwitcher")).getBounds();
		tap(r.centerX(), r.centerY());
	}

	/** Plays the started wave, shooting every frame, until it is over (wave menu or score screen shows, or play stops); false after 90 s of play. */
	public boolean playWave(boolean shooting) {
		for (long t = 0; t < 90_000; t += FRAME) {
			if (waveMenu().isVisible() || scoreMenu().isVisible() || !thread.isRunning()) return true;
			if (shooting) shoot();
			tick();
		}
		return false;
	}

	/** Starts the next wave (enemies 1.5 s apart) and shoots until it is won; throws if it is not. */
	public void winWave() {
		startWave(1500);
		if (!playWave(true) || !(waveMenu().isVisible() || scoreMenu().isVisible())) {
			throw new AssertionError("wave " + (stage().currentWave() - 1) + " not won, house " + house().getHealth());
		}
	}

	/** Wins every remaining wave; the score screen shows at the end. */
	public void winStage() {
		while (!scoreMenu().isVisible()) winWave();
	}

	/** Starts the next wave (enemies 0.5 s apart, so they reach the house one by one) and never shoots until the house falls (lose dialog, or a shield used); true if it fell. */
	public boolean loseWave() {
		int deaths = field("deathCount");
		startWave(500);
		for (long t = 0; t < 90_000; t += FRAME) {
			if (!thread.isRunning() || (int) field("deathCount") != deaths) return true;
			if (waveMenu().isVisible() || scoreMenu().isVisible()) return false;
			tick();
		}
		return false;
	}

	/** Taps the score screen (a tap skips its count-up) and draws until its CONTINUE button shows. */
	public void showScore() {
		RectF r = scoreMenu().getBounds();
		tap(r.left + 2, r.top + 2);
		for (int i = 0; i < 200 && !okShown(); i++) tick();
		if (!okShown()) throw new AssertionError("score screen shows no CONTINUE");
	}

	private boolean okShown() {
		Object[] buttons = (Object[]) read(BasicMenu.class, scoreMenu(), "buttons");
		return ((UIElement) buttons[ScoreMenu.CONTINUE]).isVisible();
	}

	/** Cancels the wall-clock timers this stage made (spawner, comic) so none outlives the test. */
	public void cancelTimers() {
		stage().pause();
		Object comic = field("comic");
		((Timer) read(comic.getClass(), comic, "timer")).cancel();
	}

	/** Pauses, stops and destroys the activity if still alive, then cancels the timers. */
	public void close() {
		if (!activity.isDestroyed()) controller.pause().stop().destroy();
		cancelTimers();
		Host.idle();
	}

	static Object read(Class<?> type, Object target, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + type.getName());
	}
}
