/*
 * Drives stages frame by frame on a test canvas to check in-stage behaviour: wave-menu weapon
 * slots and ammo, the weapon switcher, sidekicks, frenzy, badge displays and bars, the final boss
 * and its credits, banners, text layout and the HUD comic. Each test starts from the main menu,
 * then open() sets XP and playthroughs and opens a fresh StageRun, closing the previous one. go()
 * starts a wave and cancels its spawner so tick() advances physics and drawing with no new
 * enemies. Private state is read through StageRun.field and reflection, and frame() returns the
 * texts one tick draws.
 */
package com.evrimex.woodchippers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.BubbleComments;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.FinalBoss;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.sidekick.BabyBeaver;
import com.evrimex.woodchippers.ui.AmmoBar;
import com.evrimex.woodchippers.ui.HealthBar;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.animation.RisingAnimation;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.menu.BannerMenu;
import com.evrimex.woodchippers.ui.menu.BasicMenu;
import com.evrimex.woodchippers.ui.menu.CreditsMenu;
import com.evrimex.woodchippers.ui.menu.PauseMenu;
import com.evrimex.woodchippers.ui.menu.WaveMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** In-stage features: wave menu weapons, switching, sidekicks, frenzy, badges and pause, final boss, HUD comic (J6a, J6c-f, J6j, J6k). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InStageTest {
	/**
	 * One preferences singleton, so values a test writes stay visible to the game code it drives.
	 */
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	/**
	 * The stage currently open; replaced by each open() call and closed after the test.
	 */
	private StageRun run;

	@Before
	public void setUp() throws Exception {
		Host.launch();
	}

	@After
	public void tearDown() throws Exception {
		if (run != null) run.close();
	}

	@Test
	public void waveMenuLocksWeaponsByLevelAndFiresTheChosenOne() throws Exception {
		// At zero XP none of the four weapon slots is clickable, and with no weapon chosen the
		// switcher stays hidden after GO.
		open("1.S1_2", 0, 0);
		for (int s = WaveMenu.WS0; s <= WaveMenu.WS3; s++) assertFalse(slot(s).isClickable());
		go();
		assertFalse(visible("weapSwitcher"));

		// NO_READ counts the GO tapped without a weapon below, so it is reset to expect exactly 1.
		Achievement.NO_READ.resetProgress();
		// Awarding 1 minus the current level brings the ammo pack to level 1 whatever level it
		// had.
		Upgrades.INSTANCE.awardAmmoPack(1 - Upgrades.Values.AMMO_PACK.getCurrentLevel());
		Projectiles[] weapons = {Projectiles.BEAVERBOT, Projectiles.BUZZSAW, Projectiles.NINJA_STAR, Projectiles.GRENADE};
		for (int i = 0; i < 4; i++) {
			// Each pass reopens the stage at the XP of level 5 and expects slot i to be clickable
			// there.
			open("1.S1_2", XP.INSTANCE.getLevelXP(5), 0);
			assertTrue(slot(WaveMenu.WS0 + i).isClickable());
			float ammo = run.house().getRawAmmo();
			// Only the first pass checks GO without a weapon and takes the ammo pack; the pack
			// adds its increment once per wave, so the expected ammo grows by increment times
			// numWaves.
			if (i == 0) {
				run.tapButton(run.waveMenu(), WaveMenu.GO);
				assertFalse("GO without a weapon", run.thread.isRunning());
				assertEquals(1, Achievement.NO_READ.getProgress());
				assertEquals(prefs.getString(R.string.weapon_select_warning), ShadowToast.getTextOfLatestToast());
				run.tapButton(run.waveMenu(), WaveMenu.AMMO_PACK);
				ammo += Upgrades.Values.AMMO_PACK.getIncrement() * run.stage().numWaves();
			}
			// Choosing slot i must leave raw ammo unchanged at GO; the switcher then selects that
			// weapon for firing.
			run.tapButton(run.waveMenu(), WaveMenu.WS0 + i);
			go();
			assertEquals(ammo, run.house().getRawAmmo(), 0.001);
			tapButton("weapSwitcher");
			fire();
			long shots = flying(weapons[i]);
			assertTrue(weapons[i] + " flies", shots > 0);
			// Each shot in flight costs getAmmoMult units of raw ammo; for example 2 shots at a
			// multiplier of 3 take 6.
			assertEquals(ammo - shots * weapons[i].getAmmoMult(), run.house().getRawAmmo(), 0.001);
		}
	}

	@Test
	public void switcherTogglesWeaponsAndEmptyAmmoSwitchesBack() throws Exception {
		// At level 1 XP, with slot WS0 chosen, the switcher must toggle between the default AXE
		// and BEAVERBOT.
		open("1.S1_2", XP.INSTANCE.getLevelXP(1), 0);
		run.tapButton(run.waveMenu(), WaveMenu.WS0);
		go();
		assertEquals(Projectiles.AXE, field("weapon"));
		tapButton("weapSwitcher");
		assertEquals(Projectiles.BEAVERBOT, field("weapon"));
		tapButton("weapSwitcher");
		assertEquals(Projectiles.AXE, field("weapon"));
		tapButton("weapSwitcher");
		while (run.house().getAmmo(Projectiles.BEAVERBOT) > 1) run.thread.getProjectile(Projectiles.BEAVERBOT, 0, 0, 0);
		// BEAVERBOT ammo is drained to one shot through direct getProjectile calls, so this single
		// tap spends the last round and the weapon must fall back to AXE.
		fire();
		assertEquals(0, run.house().getAmmo(Projectiles.BEAVERBOT));
		assertEquals("empty special falls back", Projectiles.AXE, field("weapon"));
		// With the special empty, the switcher no longer changes the weapon, and the frame must
		// show the ammo_out text.
		tapButton("weapSwitcher");
		assertEquals(Projectiles.AXE, field("weapon"));
		assertTrue(text(frame()).contains(prefs.getString(R.string.ammo_out)));
	}

	@Test
	public void sidekicksFireAndFactoryGivesInfiniteAmmoAndBoost() throws Exception {
		// The sidekick button is tapped in this zone-5 stage, and 300 ms of frames must put baby
		// beaver shots in flight.
		open("5.S5_1", 0, 0);
		go();
		tapButton("sidekickButton");
		run(300);
		assertTrue("baby beaver fires", flying(Projectiles.SIDEKICK_BABY_BEAVER) > 0);
		// a whole activation hands out each of its shots once, even when two updates come before a
		// collection
		BabyBeaver baby = field("sidekick");
		// Running out the active time and collecting once clears pending shots, so the count below
		// starts from a fresh activation.
		run(BabyBeaver.ACTIVE_TIME);
		baby.createProjectiles();
		baby.activate(0);
		// remainingProjectiles is read right after activate, giving the total shots of one
		// activation.
		int shots = (Integer) get(BabyBeaver.class, baby, "remainingProjectiles"), fired = 0;
		// Each pass moves the clock 50 ms and updates physics once but collects only on odd
		// passes, so two updates can come before a collection; what is collected plus one final
		// collection must equal the total, with nothing lost or doubled.
		for (int i = 0; baby.isActive(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			baby.updatePhysics(1);
			if (i % 2 == 1) fired += baby.createProjectiles().size();
		}
		assertEquals(shots, fired + baby.createProjectiles().size());

		// In this zone-2 stage the sidekick tap must count FACTORY progress, switch to BEAVERBOT
		// at half its delay with no ammo spent, and draw the infinity sign.
		open("2.S2_1", XP.INSTANCE.getLevelXP(1), 0);
		run.tapButton(run.waveMenu(), WaveMenu.WS0);
		go();
		int factory = Achievement.FACTORY.getProgress();
		float ammo = run.house().getRawAmmo();
		tapButton("sidekickButton");
		assertEquals(factory + 1, Achievement.FACTORY.getProgress());
		assertEquals(Projectiles.BEAVERBOT, field("weapon"));
		assertEquals(Projectiles.BEAVERBOT.getDelay() / 2, fire());
		assertEquals("infinite ammo", ammo, run.house().getRawAmmo(), 0.001);
		assertTrue(text(frame()).contains("\u221E"));
		// After 5000 ms of frames the factory effect must be over, with AXE back at its full
		// delay.
		run(5000);
		assertEquals(Projectiles.AXE, field("weapon"));
		assertEquals(Projectiles.AXE.getDelay(), fire());
	}

	@Test
	public void killingATreeStartsAFrenzyForItsUpgradeTime() throws Exception {
		// Adding the difference sets XP to exactly the level-5 amount; the frenzy upgrade is
		// bought only if not owned, and its multiplier is used as the frenzy length in
		// milliseconds.
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(5) - XP.INSTANCE.getXP());
		Upgrades.INSTANCE.addMoney(100000);
		if (Upgrades.Values.CHARACTER_FRENZY.getCurrentLevel() == 0) Upgrades.INSTANCE.purchaseUpgrade(Upgrades.Values.CHARACTER_FRENZY);
		long frenzy = (long) Upgrades.Values.CHARACTER_FRENZY.getMultiplier();
		assertTrue(frenzy >= 1000);
		open("1.S1_2", XP.INSTANCE.getXP(), 0);
		run.tapButton(run.waveMenu(), WaveMenu.WS0);
		go();
		int full = Projectiles.AXE.getDelay();
		assertEquals(full, fire());
		// A tree is added and killed by direct AXE hits; after one full delay of frames the frenzy
		// bar shows and the delay halves, and after the frenzy time it is full again.
		run.thread.addEnemy(Enemies.BASIC_TREE);
		Enemy tree = run.enemies().stream().filter(e -> e.getData() == Enemies.BASIC_TREE).findFirst().get();
		while (!tree.isDead()) tree.onHit(run.thread.getProjectile(Projectiles.AXE, 0, 0, 0));
		run(full);
		assertTrue(visible("frenzyBar"));
		assertEquals(full / 2, fire());
		run(frenzy);
		assertEquals(full, fire());
	}

	@Test
	public void badgesShowInBubbleBarsAndPauseMenu() throws Exception {
		// Badges are driven through the BadgeChecker directly: 15 hit-streak increments must show
		// level_1 in the bubble bar, 50 must show level_3.
		open("1.S1_2", 0, 0);
		go();
		BadgeChecker bc = prefs.getBadgeChecker();
		String streak = prefs.getString(R.string.hit_streak);
		for (int i = 0; i < 15; i++) bc.incrementHitStreak();
		assertTrue(text(frame()).contains(streak.toUpperCase() + ": " + prefs.getString(R.string.level_1)));
		for (int i = 15; i < 50; i++) bc.incrementHitStreak();
		assertTrue(text(frame()).contains(streak.toUpperCase() + ": " + prefs.getString(R.string.level_3)));
		// An 8-hit multi hit earns no badge on S1_2; MULTI_HIT_2 must be locked on S1_4 but not
		// S2_1, and FIRE_KILLS_0 locked on S2_2 but not S2_3.
		bc.multiHit(8);
		assertFalse("multi hit locked on S1_2", bc.getCurrentBadges().contains(Badges.MULTI_HIT_0));
		assertTrue(Badges.MULTI_HIT_2.isLocked(Stages.S1_4));
		assertFalse(Badges.MULTI_HIT_2.isLocked(Stages.S2_1));
		assertTrue(Badges.FIRE_KILLS_0.isLocked(Stages.S2_2));
		assertFalse(Badges.FIRE_KILLS_0.isLocked(Stages.S2_3));
		// badgeScore with 12 and every badge must give 3 on S1_1 and 2 on S5_4.
		assertEquals(3f, Stages.S1_1.badgeScore(12, Badges.values(), 0, run.activity), 0.001f);
		assertEquals(2f, Stages.S5_4.badgeScore(12, Badges.values(), 0, run.activity), 0.001f);

		// Each accuracy icon frame from 0 to 3 must report a positive second dimension.
		for (int i = 0; i < 4; i++) assertTrue("accuracy icon " + i, Images.ACCURACY_ICON.getDimensions(i)[1] > 0);
		HealthBar health = field("healthBar");
		AmmoBar ammo = field("ammoBar");
		int max = run.house().getMaxHealth();
		// Each pair of percentages sits just under and at a threshold (50, 75, 90 for health; 25,
		// 50, 75 for ammo), so each bar must change colour exactly at the boundary.
		int[] hp = {49, 50, 74, 75, 89, 90}, hc = {0xFF8B0000, 0xFFFF8C00, 0xFFFF8C00, 0xFFB8860B, 0xFFB8860B, 0xFF008000};
		int[] ap = {24, 25, 49, 50, 74, 75}, ac = {R.color.red, R.color.bronze, R.color.bronze, R.color.silver, R.color.silver, R.color.blue};
		for (int i = 0; i < hp.length; i++) {
			// Percent is turned into health rounding up; for example 49% of 120 gives (5880 + 99)
			// / 100 = 59.
			health.updateHealth((hp[i] * max + 99) / 100, 0);
			assertEquals("health " + hp[i], hc[i], get(HealthBar.class, health, "healthColor"));
			ammo.updateAmmo(10, ap[i]);
			assertEquals("ammo " + ap[i], prefs.getColor(ac[i]), get(AmmoBar.class, ammo, "ammoColor"));
		}

		// Pausing stops the thread; the pause menu must draw the earned streak name in gold and
		// the unearned multi-hit name with paint colour 0.
		tapButton("pauseButton");
		assertFalse(run.thread.isRunning());
		int streakColour = -1, multiColour = -1;
		for (TextHistoryEvent e : frame()) {
			if (e.text.equals(streak)) streakColour = e.paint.getColor();
			if (e.text.equals(prefs.getString(R.string.multi_hit))) multiColour = e.paint.getColor();
		}
		assertEquals(prefs.getColor(R.color.gold), streakColour);
		assertEquals("unearned badge hidden", 0, multiColour);
		// Continue, then cancelling the spawner, must leave the thread running and the pause menu
		// hidden.
		run.tapButton(run.pauseMenu(), PauseMenu.CONTINUE);
		run.stage().pause();
		assertTrue(run.thread.isRunning());
		assertFalse(run.pauseMenu().isVisible());
	}

	@Test
	public void finalBossRisesTalksAndEndsTheGame() throws Exception {
		bossWave(0);
		assertTrue(untilSaid(0, 20_000));
		Enemy eye = eyes().get(1);
		boolean hit = false;
		for (int i = 0; i < 600 && !hit; i++) {
			run.tap(eye.getColX(), eye.getColY());
			hit = said(2, frame());
		}
		assertTrue("first hit on an eye", hit);
		assertTrue(untilSaid(4, 10_000));
		run(4000);
		assertTrue(run.scoreMenu().isVisible());
		assertFalse(visible("creditsMenu"));
		assertEquals("game complete: next playthrough", 1, XP.INSTANCE.getTotalPlays());

		bossWave(1);
		assertTrue(untilSaid(1, 20_000));
		Enemy boss = run.enemies().stream().filter(e -> e instanceof FinalBoss).findFirst().get(), eye0 = eyes().get(0);
		while (!boss.isDead()) eye0.onHit(run.thread.getProjectile(Projectiles.AXE, 0, 0, 0));
		run.stage().pause();
		assertTrue(said(3, frame()));
		for (int i = 0; i < 1000 && !visible("creditsMenu"); i++) tick();
		assertTrue("credits roll", visible("creditsMenu"));
		assertTrue("fresh win", prefs.getBoolean(prefs.fresh_win_boolean, false));
		run(1000);
		// Back must close the credits and leave the score menu showing.
		run.activity.onBackPressed();
		assertFalse(visible("creditsMenu"));
		assertTrue(run.scoreMenu().isVisible());
		// rolled again, the credits start from the bottom of the screen once more
		CreditsMenu credits = field("creditsMenu");
		// Rolling the credits again must reset their position to the screen height, within one
		// pixel.
		credits.rollCredits(run.stage(), 0, new HashSet<Badges>(), null, field("comic"), run.scoreMenu());
		assertEquals(prefs.getScreenHeight(), (Float) get(CreditsMenu.class, credits, "creditsY"), 1f);
		credits.setVisible(false);
	}

	@Test
	public void resumingOnTheFirstPlayCallsNoBossWave() throws Exception {
		// After pause and continue, the real 2.5 s wait gives any spawner resumed on the first
		// playthrough time to add enemies; the final tick must find only FINAL_BOSS.
		bossWave(0);
		run(3500); // past the boss's own entry, which a resume would schedule again
		tapButton("pauseButton");
		run.tapButton(run.pauseMenu(), PauseMenu.CONTINUE);
		Thread.sleep(2500); // the wave spawner runs on the wall clock
		run.stage().pause();
		tick();
		assertTrue(run.enemies().stream().allMatch(e -> e.getData() == Enemies.FINAL_BOSS));
	}

	@Test
	public void textsBannersAndRisingArtKeepTheirLinesAndEnd() throws Exception {
		open("1.S1_1", 0, 0);
		// The record is cleared so only this element's text is read back; its "*n" splits "ab*nc"
		// into two drawn lines.
		shadowOf(run.canvas).resetCanvasHistory();
		new TextElement(UIElement.Alignment.center, "ab*nc", new Paint()).draw(run.canvas);
		assertEquals("a last line of one character", "ab\nc\n", text(frameOf(run.canvas)));

		// an untimed banner opened over a timed one stays until closed
		BannerMenu banner = new BannerMenu();
		banner.openMenu(R.string.tutorialReminder, true);
		banner.openMenu(R.string.tutorialReminder, false);
		// The clock is moved without drawing; the one draw afterwards must still leave the banner
		// visible.
		ShadowSystemClock.advanceBy(Duration.ofMillis(6000));
		banner.draw(run.canvas);
		assertTrue(banner.isVisible());

		// art shorter than the area it rises through loads all its pieces and goes on rising
		RisingAnimation art = new RisingAnimation(30, prefs.getScreenHeight() * 4, R.drawable.ui_menu);
		// updatePhysics runs on a daemon worker with a 10 s limit, so a hang fails the test
		// instead of blocking it, and the worker cannot keep the JVM alive.
		ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		worker.submit(() -> {
			for (int i = 0; i < 100; i++) art.updatePhysics(1);
		}).get(10, TimeUnit.SECONDS);
		worker.shutdown();
		assertTrue(art.isFinished());
	}

	@Test
	public void hudComicShowsOnceOnFirstPlayWaveTwo() throws Exception {
		open("1.S1_1", 0, 0);
		// Clearing the HUD_INTRO flag lets the comic open; winning one wave and starting the next
		// gives wave two, where it must show and mark itself complete.
		prefs.edit().putBoolean(Comics.HUD_INTRO.getName(), false).apply();
		run.winWave();
		run.startWave();
		UIElement comic = field("comic");
		assertTrue(comic.isVisible());
		assertTrue(Comics.HUD_INTRO.isComplete());
		// Taps the screen centre every 100 ms, up to 50 times, until the comic closes; closing
		// must show the tutorial reminder, and a second comicTutorial call must not reopen it.
		for (int i = 0; i < 50 && comic.isVisible(); i++) {
			Thread.sleep(100);
			run.tap(prefs.getScreenWidth() / 2f, prefs.getScreenHeight() / 2f);
		}
		assertFalse(comic.isVisible());
		assertEquals(prefs.getString(R.string.tutorialReminder), ShadowToast.getTextOfLatestToast());
		run.thread.comicTutorial(Comics.HUD_INTRO);
		assertFalse("shown once", comic.isVisible());
	}

	/** Sets the XP and finished playthroughs as earlier play would have, then opens a stage ("zone.Sz_s"). */
	private void open(String stage, int xp, int plays) {
		if (run != null) run.close();
		// Adding the difference sets XP to exactly xp whatever it was; for example from 300 to 0
		// adds -300.
		XP.INSTANCE.addXP(xp - XP.INSTANCE.getXP());
		prefs.edit().putInt(prefs.plays_int, plays).apply();
		XP.INSTANCE.refresh();
		prefs.clearResume();
		run = StageRun.open("com.evrimex.woodchippers.stage.zone" + stage);
	}

	/** Taps GO and keeps the wave empty and open (its spawner cancelled; tick() spawns nothing). */
	private void go() throws Exception {
		run.tapButton(run.waveMenu(), WaveMenu.GO);
		assertTrue("wave started", run.thread.isRunning());
		run.stage().pause();
		run(100);
	}

	/** S5_4's last wave: the boss alone, on the given playthrough. */
	private void bossWave(int plays) {
		open("5.S5_4", 0, plays);
		// Loads the last wave directly; startWave returns counts per enemy type, and the boss must
		// be counted exactly once.
		run.stage().load(run.stage().numWaves() - 1);
		assertEquals(1, (int) run.startWave().get(Enemies.FINAL_BOSS));
	}

	private List<Enemy> eyes() {
		// Eyes are picked out by a class name ending in "$Eye", a nested class.
		return run.enemies().stream().filter(e -> e.getClass().getName().endsWith("$Eye")).collect(Collectors.toList());
	}

	private long flying(Projectiles type) {
		// Counts projectiles in the thread's list whose class name equals the type's className.
		return run.<List<?>>field("projectiles").stream().filter(p -> p.getClass().getName().equals(type.className)).count();
	}

	/** Runs frames (the boss's wall-clock wave spawner kept cancelled) until the bubble says FINAL_BOSS_ATTACK line i. */
	private boolean untilSaid(int i, long ms) throws Exception {
		// The spawner is cancelled after each frame and before returning, so a found line still
		// leaves the wave closed to spawning.
		for (long t = 0; t < ms; t += StageRun.FRAME) {
			boolean s = said(i, frame());
			run.stage().pause();
			if (s) return true;
		}
		return false;
	}

	private static boolean said(int i, List<TextHistoryEvent> frame) {
		// Comment text marks breaks as "*n"; text() ends each drawn text with a newline, so the
		// converted comment matches its lines drawn in order.
		return text(frame).contains(BubbleComments.FINAL_BOSS_ATTACK.getComment(i).replace("*n", "\n"));
	}

	/** Fires at an empty spot of the play area once the firing delay allows; returns the next delay. */
	private long fire() throws Exception {
		long now;
		while ((now = android.os.SystemClock.uptimeMillis()) < this.<Long>field("firingDelayTime")) tick();
		run.tap(prefs.getScreenWidth() * 0.6f, prefs.getScreenHeight() * 0.3f);
		return this.<Long>field("firingDelayTime") - now;
	}

	/**
	 * One frame as StageRun.tick runs it, but spawning nothing (a wave started with go() stays open), on the
	 * canvas with its drawing record cleared first (Robolectric's grows without end and slows every frame).
	 */
	private void tick() throws Exception {
		shadowOf(run.canvas).resetCanvasHistory();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StageRun.FRAME));
		synchronized (run.thread.getHolder()) {
			// Physics advances only while the thread runs, so a paused stage still draws but does
			// not move.
			if (run.thread.isRunning()) method("updatePhysics").invoke(run.thread);
			method("doDraw", Canvas.class).invoke(run.thread, run.canvas);
		}
	}

	private static Method method(String name, Class<?>... types) throws Exception {
		// Looks up private BeaverThread methods by name and parameter types on every call.
		Method m = BeaverThread.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	private void run(long ms) throws Exception {
		// Runs one tick per FRAME step, rounding up, so an ms not divisible by FRAME runs one
		// extra frame.
		for (long t = 0; t < ms; t += StageRun.FRAME) tick();
	}

	/** The texts drawn on a canvas since its record was last cleared. */
	private static List<TextHistoryEvent> frameOf(Canvas canvas) {
		List<TextHistoryEvent> out = new ArrayList<>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) out.add(shadowOf(canvas).getDrawnTextEvent(i));
		return out;
	}

	/** The texts one frame draws. */
	private List<TextHistoryEvent> frame() throws Exception {
		tick();
		return frameOf(run.canvas);
	}

	private static String text(List<TextHistoryEvent> frame) {
		// Every text is followed by a newline, so contains() checks can span texts drawn one after
		// another.
		return frame.stream().map(e -> e.text + "\n").collect(Collectors.joining());
	}

	private void tapButton(String name) {
		// Taps the centre of the named element's bounds.
		RectF r = this.<UIElement>field(name).getBounds();
		run.tap(r.centerX(), r.centerY());
	}

	private Button slot(int i) throws Exception {
		// WaveMenu's buttons array is indexed by the slot constants.
		return (Button) ((Object[]) get(BasicMenu.class, run.waveMenu(), "buttons"))[i];
	}

	private <T> T field(String name) {
		return run.field(name);
	}

	private boolean visible(String name) {
		return run.<UIElement>field(name).isVisible();
	}

	/**
	 * Reads a private field declared on the given class, so a field a superclass declares needs
	 * that superclass, as with BasicMenu's buttons.
	 */
	private static Object get(Class<?> type, Object o, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
