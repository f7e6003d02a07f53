package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.Upgrades.Values;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the upgrade shop, reached from the XP screen, and the Upgrades rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UpgradeMenuTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Upgrades upgrades = Upgrades.INSTANCE;

	/** Launches the app, wipes the player as the test menu's new game does, and gives bucks. */
	private void newPlayer(int bucks) {
		Host.launch();
		prefs.newGame();
		prefs.refresh();
		upgrades.addMoney(bucks);
	}

	/** Main menu -> home -> XP screen -> its upgrade button, as a player taps them. */
	private UpgradeMenu openShop() {
		MenuActivity menu = Host.launch().get();
		menu.continueGame(null);
		HomeActivity home = Host.follow(menu, HomeActivity.class).get();
		home.buttonOne(null);
		XPActivity xp = Host.follow(home, XPActivity.class).get();
		xp.buttonOne(null);
		return Host.follow(xp, UpgradeMenu.class).get();
	}

	private static String fmt(int n) {
		return NumberFormat.getNumberInstance(Locale.US).format(n);
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static ViewGroup row(UpgradeMenu shop, int i) {
		return (ViewGroup) ((ViewGroup) shop.findViewById(R.id.upgradeLayoutBasic)).getChildAt(i);
	}

	private static String text(UpgradeMenu shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsShowTheirUpgradesAndBuyingRaisesTheLevel() {
		newPlayer(5000);
		UpgradeMenu shop = openShop();
		// first visit: the upgrade intro comic, once
		assertTrue(Comics.UPGRADE_INTRO.isComplete());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.uiView).getVisibility());

		int[] tabs = { R.id.baseweapon_button, R.id.specialweapon_button, R.id.character_button, R.id.fire_button };
		for (int t = 0; t < tabs.length; t++) {
			shop.findViewById(tabs[t]).performClick();
			assertEquals(R.drawable.ui_button_down, background(shop.findViewById(tabs[t])));
			for (int i = 0; i < 4; i++) {
				Values v = Values.values()[t * 4 + i];
				View button = row(shop, i).getChildAt(5);
				assertEquals(v.name(), v.getUnlocked() ? v.getImageID() : R.drawable.graphic_lock, background(button));
			}
		}

		shop.findViewById(R.id.baseweapon_button).performClick();
		Values speed = Values.BASIC_PROJECTILE_SPEED;
		int spent = 0;
		for (int level = 0; level < 5; level++) {
			shop.findViewById(R.id.upgrade0).performClick();
			assertEquals(View.VISIBLE, shop.findViewById(R.id.purchaseBackground).getVisibility());
			assertEquals(fmt(speed.getCost(level)), text(shop, R.id.upgradeCost));
			spent += speed.getCost(level);
			shop.findViewById(R.id.purchaseButton).performClick();
			assertEquals(level + 1, speed.getCurrentLevel());
			assertEquals(5000 - spent, upgrades.getMoney());
			assertEquals(fmt(5000 - spent), text(shop, R.id.upgradeMoney));
			if (level < 4)
				assertEquals(R.drawable.upgrade_level_active, background(row(shop, 0).getChildAt(4 - level)));
		}
		// five bought: the brackets start over and the row counts "+5/5"
		TextView count = (TextView) row(shop, 0).getChildAt(6);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("+5/5", count.getText().toString());
		assertEquals(R.drawable.upgrade_level_available, background(row(shop, 0).getChildAt(4)));

		// a second visit shows no comic
		UpgradeMenu again = openShop();
		assertEquals(View.GONE, again.findViewById(R.id.uiView).getVisibility());
		assertEquals("+5/5", ((TextView) row(again, 0).getChildAt(6)).getText().toString());
	}

	@Test
	public void lockedCappedAndTooDearUpgradesAnswerTheirWay() {
		newPlayer(0);
		UpgradeMenu shop = openShop();
		shop.findViewById(R.id.baseweapon_button).performClick();

		// locked (opens at XP level 1): a toast, no prompt
		shop.findViewById(R.id.upgrade2).performClick();
		Host.idle();
		assertEquals(Values.BASIC_AMMO_PER_KILL.getDisplayName() + prefs.getString(R.string.locked_upgrade),
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shop.findViewById(R.id.purchaseBackground).getVisibility());

		// not enough bucks: the warning, then OK jumps to the store
		shop.findViewById(R.id.upgrade0).performClick();
		assertEquals(prefs.getString(R.string.bucks_warning), text(shop, R.id.purchaseInfo));
		shop.findViewById(R.id.purchaseButton).performClick();
		Intent store = shadowOf(shop).getNextStartedActivity();
		assertEquals(PurchaseActivityGoogle.class.getName(), store.getComponent().getClassName());
		assertEquals("UpgradeMenu", store.getStringExtra(PurchaseActivityGoogle.CLICKED));
		assertEquals(0, Values.BASIC_PROJECTILE_SPEED.getCurrentLevel());

		// every open level bought: the XP warning, and OK neither buys nor leaves for the store
		upgrades.addMoney(100000);
		for (int i = 0; i < 5; i++)
			upgrades.purchaseUpgrade(Values.BASIC_FIRING_RATE);
		int money = upgrades.getMoney();
		shop.findViewById(R.id.upgrade1).performClick();
		assertEquals(prefs.getString(R.string.xp_warning), text(shop, R.id.purchaseInfo));
		shop.findViewById(R.id.purchaseButton).performClick();
		assertNull(shadowOf(shop).getNextStartedActivity());
		assertEquals(5, Values.BASIC_FIRING_RATE.getCurrentLevel());
		assertEquals(money, upgrades.getMoney());
	}

	@Test
	public void levelUpsOpenLevelsAndRespecRefunds() {
		newPlayer(0);
		Values ammo = Values.BASIC_AMMO_PER_KILL, speed = Values.BASIC_PROJECTILE_SPEED;
		assertFalse(ammo.getUnlocked());
		assertFalse(upgrades.affordableUpgradeAct());
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(3));
		// levels 1 and 3 open five more levels each for these two; every level from 1 gives a shield
		assertTrue(ammo.getUnlocked());
		assertEquals(5, ammo.maxUpgrade());
		assertEquals(10, speed.maxUpgrade());
		assertEquals(3, Values.SHIELDS.getCurrentLevel());

		upgrades.addMoney(speed.getCost(0) - 1);
		assertFalse(upgrades.affordableUpgradeAct());
		upgrades.addMoney(1);
		assertTrue(upgrades.affordableUpgradeAct());
		upgrades.addMoney(100000);
		int before = upgrades.getMoney();
		for (int i = 0; i < 7; i++)
			assertTrue(upgrades.purchaseUpgrade(speed));
		upgrades.purchaseUpgrade(ammo);
		assertEquals(7, speed.getCurrentLevel());
		upgrades.reset();
		assertEquals(before, upgrades.getMoney());
		assertEquals(0, speed.getCurrentLevel());
		assertEquals(0, ammo.getCurrentLevel());
		assertEquals(10, speed.maxUpgrade());
		assertEquals(3, Values.SHIELDS.getCurrentLevel());

		// a won stage uses up one shield per death and the ammo packs spent, never below none
		upgrades.awardAmmoPack(1);
		upgrades.stageEnd(2, 5);
		assertEquals(1, Values.SHIELDS.getCurrentLevel());
		assertEquals(0, Values.AMMO_PACK.getCurrentLevel());
	}

	@Test
	public void scoringKeepsTheBestScoreAndPaysXPOnlyForImprovement() throws Exception {
		newPlayer(0);
		// the stage as GameActivity builds it for a stage button (its thread is not started)
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("com.evrimex.woodchippers.STAGE_NAME", "com.evrimex.woodchippers.stage.zone1.S1_1");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, i).create().get();
		game.getThread().setRunning(false);
		Field f = game.getThread().getClass().getDeclaredField("stage");
		f.setAccessible(true);
		Stage stage = (Stage) f.get(game.getThread());
		stage.pause();
		int base = Stages.S1_1.getBaseScore(0);

		HashMap<Badges, Boolean> none = new HashMap<Badges, Boolean>();
		assertEquals(base, upgrades.scoring(stage, none));
		assertEquals(base, XP.INSTANCE.getXP());
		assertEquals(base, stage.getHighScore());
		assertEquals(base, upgrades.getMoney());

		// gold accuracy (3 levels) and bronze health (1): a sixth of the base per level
		HashMap<Badges, Boolean> badges = new HashMap<Badges, Boolean>();
		badges.put(Badges.ACCURACY_0, true);
		badges.put(Badges.ACCURACY_2, true);
		badges.put(Badges.HEALTH_0, true);
		badges.put(Badges.AMMO_2, false);
		int best = base + base * 4 / 6;
		assertEquals(best, upgrades.scoring(stage, badges));
		assertEquals(best - base, upgrades.getXPGain());
		assertEquals(best, XP.INSTANCE.getXP());

		// a worse run still pays bucks but no XP, and the best score stays
		assertEquals(base, upgrades.scoring(stage, none));
		assertEquals(0, upgrades.getXPGain());
		assertEquals(best, XP.INSTANCE.getXP());
		assertEquals(best, stage.getHighScore());
		assertEquals(base + best + base, upgrades.getMoney());
	}
}
