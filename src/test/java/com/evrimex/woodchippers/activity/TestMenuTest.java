/*
 * Robolectric tests for the test menu, opened by calling the main menu's testMenu handler and
 * following the started TestMenu. Its buttons are found by their labels in the view tree and
 * clicked, and text is typed into the edit field of a group while it is shown. Effects are checked
 * on the cheat flags, XP, Upgrades, stored scores, a fresh House, the home map and a running
 * stage.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.House;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.StageRun;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.UIElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J15: the test menu, opened by the main menu's hidden button handler. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TestMenuTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	private static TestMenu open(MenuActivity menu) {
		assertEquals(View.GONE, menu.findViewById(R.id.testOptions).getVisibility());
		// The handler is called directly with a null view, as an onClick attribute would call it.
		menu.testMenu(null);
		return Host.follow(menu, TestMenu.class).get();
	}

	/** Taps the layout's button with this label, as its onClick attribute wires it. */
	private static void tap(Activity a, String label) {
		// Fails the test when no button has the label, then idles so toasts are posted before the
		// asserts.
		if (!tap(a.getWindow().getDecorView(), label)) throw new AssertionError("no button " + label);
		Host.idle();
	}

	private static boolean tap(View v, String label) {
		// Searches depth-first and clicks the first Button whose label matches. performClick
		// reports true only when a click listener ran, so a button without one lets the search go
		// on.
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v.performClick();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
		}
		return false;
	}

	private static void type(Activity a, int group, String text) {
		ViewGroup g = (ViewGroup) a.findViewById(group);
		// The group must be showing; its first child is the edit field.
		assertEquals(View.VISIBLE, g.getVisibility());
		((EditText) g.getChildAt(0)).setText(text);
	}

	private static boolean lastStageOpen(MenuActivity menu) {
		menu.continueGame(null);
		// Opens home from the menu; the last stage's button taking clicks means every stage is
		// open.
		return Host.follow(menu, HomeActivity.class).get().findViewById(R.id.z5stage4).isClickable();
	}

	@Test
	public void godModeSparesTheHouseAndStageCheatOpensEveryStage() {
		MenuActivity menu = Host.launch().get();
		prefs.setGodCheat(false);
		prefs.setStageCheat(false);
		// S5_3, the stage before the last, holds 0, so with the stage cheat off the last stage
		// stays locked.
		prefs.edit().putInt("S5_3" + prefs.getPlaying(), 0).apply();
		TestMenu test = open(menu);

		tap(test, "God mode");
		assertEquals("God Mode - Active: true", ShadowToast.getTextOfLatestToast());
		House house = new House(100);
		// Under god mode, a hit of 50 leaves the house at full health.
		assertEquals(house.getMaxHealth(), house.loseHealth(50));
		tap(test, "Stage cheat");
		assertEquals("Stage Cheat - Active: true", ShadowToast.getTextOfLatestToast());
		assertTrue(lastStageOpen(menu));

		// Tapping each cheat again turns it off.
		tap(test, "God mode");
		tap(test, "Stage cheat");
		assertTrue(house.loseHealth(50) < house.getMaxHealth());
		assertFalse(lastStageOpen(menu));
	}

	@Test
	public void setXpNewPlayNewGameAndPlayerName() {
		MenuActivity menu = Host.launch().get();
		TestMenu test = open(menu);

		tap(test, "Set XP");
		type(test, R.id.xpRequest, "25000");
		tap(test, "Load XP");
		assertEquals(25000, XP.INSTANCE.getXP());
		// 25000 XP puts the player at level 5, and the toast prints the number as a float.
		assertEquals(5, XP.INSTANCE.getLevel());
		assertEquals(View.GONE, test.findViewById(R.id.xpRequest).getVisibility());
		assertEquals("New XP: 25000.0", ShadowToast.getTextOfLatestToast());
		tap(test, "Set XP");
		type(test, R.id.xpRequest, "1000");
		tap(test, "Load XP");
		assertEquals(1000, XP.INSTANCE.getXP());
		tap(test, "Set XP");
		type(test, R.id.xpRequest, "");
		tap(test, "Load XP");
		// An empty entry leaves XP as it was.
		assertEquals("no number, no change", 1000, XP.INSTANCE.getXP());

		// New play: this play's stage scores move to the previous-play slot
		prefs.setPlaying(prefs.CURRENT_PLAY);
		prefs.edit().putInt("S1_1" + prefs.CURRENT_PLAY, 500).apply();
		int plays = XP.INSTANCE.getPlays();
		tap(test, "New play");
		assertEquals(plays + 1, XP.INSTANCE.getPlays());
		assertEquals(500, prefs.getInt("S1_1" + prefs.PREVIOUS_PLAY, 0));
		assertEquals(0, prefs.getInt("S1_1" + prefs.CURRENT_PLAY, 0));

		// New game: everything wiped, a new random player, then the name the tester enters
		Upgrades.INSTANCE.addMoney(1000);
		// New game zeroes money, XP and plays.
		tap(test, "New game");
		assertEquals("ALL CLEAN!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Upgrades.INSTANCE.getMoney());
		assertEquals(0, XP.INSTANCE.getXP());
		assertEquals(0, XP.INSTANCE.getPlays());
		assertNotEquals("TEST", prefs.getPlayerName());
		type(test, R.id.playerName, "Tester");
		tap(test, "Set name");
		assertEquals("Tester", prefs.getPlayerName());
		assertEquals(View.GONE, test.findViewById(R.id.playerName).getVisibility());
	}

	@Test
	public void interfaceCheatOpensTheEnemyPickerInAStage() {
		Host.launch();
		prefs.setInterfaceCheat(true);
		// Host.launch runs first, so the app is started before the stage opens.
		StageRun run = StageRun.open("com.evrimex.woodchippers.stage.zone1.S1_1");
		try {
			assertTrue(run.<UIElement>field("testMenu").isVisible());
		} finally {
			// The cheat is reset and the run closed even when the check fails.
			prefs.setInterfaceCheat(false);
			run.close();
		}
	}
}
