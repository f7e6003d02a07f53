package com.evrimex.woodchippers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;

import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.activity.UpgradeMenu;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.ScoreMenu;
import com.evrimex.woodchippers.ui.menu.UIGroup;
import com.evrimex.woodchippers.ui.menu.WaveMenu;

import java.text.NumberFormat;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Playing a stage: waves, score screen, save and resume, shields, losing (jobs J6a, J6b, J6g, J6h, J6i). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StagePlayTest {
	private static final String S1_1 = "com.evrimex.woodchippers.stage.zone1.S1_1";
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private StageRun run;

	@Before
	public void setUp() {
		Host.launch();
		prefs.clearResume();
		prefs.edit().putInt("S1_10", 0).apply();
		Upgrades.INSTANCE.awardShield(-Upgrades.Values.SHIELDS.getCurrentLevel());
		Upgrades.INSTANCE.awardAmmoPack(-Upgrades.Values.AMMO_PACK.getCurrentLevel());
	}

	@After
	public void tearDown() {
		if (run != null) run.close();
	}

	private static String n(int v) {
		return NumberFormat.getNumberInstance(Locale.US).format(v);
	}

	@Test
	public void firstPlayWinsEveryWaveThenScoresAndGoesHome() {
		int money = Upgrades.INSTANCE.getMoney();
		int xp = XP.INSTANCE.getXP();
		run = StageRun.open(S1_1);
		int waves = run.stage().numWaves();
		for (int w = 1; w < waves; w++) {
			run.winWave();
			assertTrue(run.waveMenu().isVisible());
			assertTrue("saved after wave " + w, prefs.resume("S1_1"));
			assertEquals(w, prefs.getSavedWave());
			assertEquals(prefs.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
			run.tick();
			assertTrue(run.shownText().contains("Wave " + (w + 1) + "/" + waves));
		}
		run.winWave();
		assertTrue(run.scoreMenu().isVisible());
		assertFalse("a won stage is no longer resumable", prefs.resume("S1_1"));

		int score = prefs.getInt("S1_10", 0);
		int base = Stages.S1_1.getBaseScore(0);
		assertTrue(score > base);
		run.showScore();
		String shown = run.shownText();
		assertTrue(shown, shown.contains("Base score: " + n(base)));
		assertTrue(shown, shown.contains("Badge score: " + n(score - base)));
		assertTrue(shown, shown.contains("Score: " + n(score)));
		assertTrue(shown, shown.contains("Beaver Bucks: " + n(score)));
		assertTrue(shown, shown.contains("XP: " + n(score)));
		assertTrue(Upgrades.INSTANCE.getMoney() >= money + score);
		assertTrue(XP.INSTANCE.getXP() >= xp + score);
		assertTrue("S1_2 opens once S1_1 has a high score", Stages.S1_1.getHighScore(0) > 0);

		run.tapButton(run.scoreMenu(), ScoreMenu.CONTINUE);
		assertTrue(run.activity.isFinishing());
		Intent next = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(UpgradeMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(GameActivity.UPGRADE_CHECK, false));
	}

	/** Also shows that resuming keeps the ammo packs used before the save (OSP.loadWave read the death count). */
	@Test
	public void savedStageResumesAtNextWaveAndAShieldSavesTheHouseOnce() {
		Upgrades.INSTANCE.awardShield(1);
		Upgrades.INSTANCE.awardAmmoPack(1);
		run = StageRun.open(S1_1);
		run.tapButton(run.waveMenu(), WaveMenu.AMMO_PACK);
		run.winWave();
		run.tapButton(run.waveMenu(), WaveMenu.MAIN_MENU);
		assertTrue(run.activity.isFinishing());
		run.close();

		run = StageRun.open(S1_1);
		assertEquals(2, run.stage().currentWave());
		run.tick();
		String shown = run.shownText();
		assertTrue(shown, shown.contains("Wave 2/5"));
		assertTrue("the pack used before the save stays used: " + shown, shown.contains("No ammo packs"));
		EnumMap<Enemies, Integer> counts = run.startWave(1500);
		assertEquals(6, (int) counts.get(Enemies.SPECIAL_TARGET));
		assertTrue(run.playWave(true));
		run.winWave();
		run.winWave();

		int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
		int level = XP.INSTANCE.getLevel();
		assertTrue(run.loseWave());
		assertTrue("the shield saves the house", run.thread.isRunning());
		// and sends the logs still coming back to where they started
		int logs = 0;
		for (Enemy e : run.enemies()) {
			if (e.isDead() || e.getEnemyType() != Enemy.Type.log) continue;
			assertEquals((Float) StageRun.read(Enemy.class, e, "xInit"), (Float) StageRun.read(Enemy.class, e, "x"),
					prefs.getScreenWidth() * 0.01f);
			logs++;
		}
		assertTrue(logs > 0);
		assertEquals(1, (int) run.field("deathCount"));
		assertEquals(run.house().getMaxHealth(), run.house().getHealth());
		assertFalse(run.pauseMenu().isConfirmExit());
		assertTrue(run.playWave(true));
		assertTrue(run.scoreMenu().isVisible());
		// each level reached gives a shield (XP.repeatAward)
		assertEquals("the shield is used up", shields - 1 + XP.INSTANCE.getLevel() - level,
				Upgrades.Values.SHIELDS.getCurrentLevel());
		assertEquals("the ammo pack is used up", 0, Upgrades.Values.AMMO_PACK.getCurrentLevel());
	}

	/** Also: doStop twice with the house down posts a new ScoreCollection each time (slip S6). */
	@Test
	public void houseFallsWithoutShieldOpensLoseDialogThenHome() {
		run = StageRun.open("com.evrimex.woodchippers.stage.zone1.S1_4");
		assertTrue(run.loseWave());
		assertTrue(run.house().isDead());
		assertFalse(run.thread.isRunning());
		assertTrue(run.pauseMenu().isConfirmExit());
		assertEquals(1, run.pauseMenu().getExitMenuType());
		run.tick();
		assertTrue(run.shownText().contains(prefs.getString(R.string.lose)));

		// the player leaves the app twice and comes back: doStop runs twice with the house down
		run.controller.pause().stop().restart().start();
		run.controller.pause().stop().restart().start();

		RectF home = StageRun.button(run.pauseMenu(), "confirmExit", 0);
		run.tap(home.centerX(), home.centerY());
		assertTrue(run.activity.isFinishing());
	}

	/** ScoreMenu.badgeAnimation divided by the sum of badge levels, 0 here (slip S5). */
	@Test
	public void stageWonWithoutAnyBadgeShowsItsScore() {
		run = StageRun.open(S1_1);
		run.stage().load(run.stage().numWaves() - 1); // as a game saved before the last wave resumes
		run.tapGo();
		// a weak, ammo-spent house and no shot fired: no badge can be earned
		run.house().loseHealth(60);
		for (int i = 0; i < 50; i++) run.thread.getProjectile(Projectiles.BEAVERBOT, 0, 0, 0);
		run.spawn(new EnumMap<Enemies, Integer>(Enemies.class), 0);
		run.run(2000);
		assertTrue(run.scoreMenu().isVisible());
		run.showScore();
		int base = Stages.S1_1.getBaseScore(0);
		assertEquals(base, prefs.getInt("S1_10", 0));
		assertTrue(run.shownText().contains("Badge score: 0"));

		// shown again, the summary counts up from its first line once more
		run.scoreMenu().waveEnd(run.stage(), base, new HashSet<>(), prefs.getBadgeChecker().getBadgeMetricPerformance(0.4f, 0f),
				run.field("comic"), run.activity);
		run.scoreMenu().setVisible(true);
		run.tick();
		assertFalse(run.shownText().contains("Badge score"));
		run.showScore();
		assertTrue(run.shownText().contains("Badge score: 0"));

		// With real text sizes the right column is the tallest and is offered just its own height:
		// it must not turn the screen's spare width into gaps that push CONTINUE off screen.
		UIGroup right = (UIGroup) StageRun.read(ScoreMenu.class, run.scoreMenu(), "buttonSubGroup");
		float height = right.getHeight();
		right.expand(prefs.getScreenWidth(), height);
		assertEquals(height, right.getHeight(), 0f);
	}
}
