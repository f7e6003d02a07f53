/*
 * Tests the achievements under Robolectric by driving Achievements.INSTANCE directly and checking
 * money, toasts, preferences, the list screen and the music state. Each test starts with
 * newPlayer, which launches the app through Host and wipes the player, because progress, money and
 * flags live in shared singletons that carry over between calls. The helpers row, text, icon and
 * colour find an achievement's row in the list by its ordinal and read its label, icon resource
 * and background colour. open goes through MenuActivity.achievementMenu and Host.follow, so each
 * call builds a fresh AchievementActivity; the first test relies on this to see a second visit.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the achievements list, unlocking with its reward, and the Play Games unlock queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AchievementActivityTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Achievements achievements = Achievements.INSTANCE;

	/** Launches the app and wipes the player as the test menu's new game does. */
	private MenuActivity newPlayer() {
		MenuActivity menu = Host.launch().get();
		prefs.newGame();
		prefs.refresh();
		return menu;
	}

	private static AchievementActivity open(MenuActivity menu) {
		menu.achievementMenu(null);
		return Host.follow(menu, AchievementActivity.class).get();
	}

	/** The list's row of a: rows alternate between the left and the right column. */
	private static ViewGroup row(AchievementActivity list, Achievement a) {
		// Even ordinals go in the left column and odd ones in the right, at child ordinal / 2. For
		// example, ordinal 5 is the right column's child 2, and ordinal 4 is the left column's
		// child 2.
		int column = a.ordinal() % 2 == 0 ? R.id.achievement_items_left : R.id.achievement_items_right;
		return (ViewGroup) ((ViewGroup) list.findViewById(column)).getChildAt(a.ordinal() / 2);
	}

	private static String text(ViewGroup row) {
		// Child 1 of a row is its text view and child 0 its icon view.
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	private static int icon(ViewGroup row) {
		// Compares the resource id the background drawable was created from, not its pixels.
		return shadowOf(row.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	private int colour(ViewGroup row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void unlockPaysAndTheListShowsProgressRewardsAndNewOnce() {
		MenuActivity menu = newPlayer();
		int money = Upgrades.INSTANCE.getMoney();
		// 3 of the 25 steps BABY_BEAVER needs pays nothing; the list later shows this progress as
		// 3/25.
		achievements.updateProgress(3, Achievement.BABY_BEAVER);
		assertEquals(money, Upgrades.INSTANCE.getMoney());
		// the penguin sidekick counts each use; the tenth completes it
		for (int i = 0; i < 10; i++)
			achievements.updateProgress(1, Achievement.PENGUIN);
		Host.idle();
		assertTrue(Achievement.PENGUIN.isComplete());
		// Completion pays the reward once (25,000 here); the extra progress that follows leaves
		// the money unchanged.
		assertEquals(money + 25000, Upgrades.INSTANCE.getMoney());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(
				prefs.getString(R.string.achUnlocked) + " " + Achievement.PENGUIN.achievementName + "! 25,000"));
		achievements.updateProgress(1, Achievement.PENGUIN);
		assertEquals(money + 25000, Upgrades.INSTANCE.getMoney());

		AchievementActivity list = open(menu);
		// The two columns together hold one row per achievement.
		assertEquals(Achievement.values().length,
				((ViewGroup) list.findViewById(R.id.achievement_items_left)).getChildCount()
						+ ((ViewGroup) list.findViewById(R.id.achievement_items_right)).getChildCount());
		ViewGroup penguin = row(list, Achievement.PENGUIN);
		assertTrue(text(penguin).startsWith(Achievement.PENGUIN.achievementName.toUpperCase() + "\n"));
		assertEquals(R.drawable.graphic_achievement_new, icon(penguin));
		assertEquals(prefs.getColor(R.color.background_green), colour(penguin));
		String baby = text(row(list, Achievement.BABY_BEAVER));
		assertTrue(baby, baby.contains(" 3/25\n"));
		assertTrue(baby, baby.contains(prefs.getString(R.string.reward) + " 20,000"));
		// Opening the list clears the newly-completed flag. The next visit therefore shows the
		// achievement's own graphic on the dark background instead of the new icon on green.
		assertFalse(achievements.isNewlyCompleted());

		// seen: the next visit shows it as plainly complete
		penguin = row(open(menu), Achievement.PENGUIN);
		assertEquals(Achievement.PENGUIN.graphic, icon(penguin));
		assertEquals(prefs.getColor(R.color.black_alpha_dark), colour(penguin));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void unlocksQueuedOfflineAreSentOnSignIn() throws Exception {
		newPlayer();
		assertFalse(prefs.isConnected());
		achievements.updateProgress(50, Achievement.FACTORY);
		// While offline, the unlock is kept as a true boolean preference under this key; signing
		// in sends it and clears the flag.
		String queued = "000077" + Achievement.FACTORY.achievementKey;
		assertTrue(prefs.getBoolean(queued, false));

		prefs.signIn(null);
		Host.idle();
		// The set of unlocked keys is a private static field of Games, so it is read by
		// reflection.
		Field f = Games.class.getDeclaredField("unlocked");
		f.setAccessible(true);
		assertTrue(((Set<String>) f.get(null)).contains(Achievement.FACTORY.achievementKey));
		assertFalse(prefs.getBoolean(queued, false));
	}

	@Test
	public void armyAntsNeedAHundredKills() {
		newPlayer();
		// Resetting first keeps earlier kills out of the count: 99 kills are not enough and the
		// hundredth completes it.
		achievements.resetArmyAntsKills();
		for (int i = 0; i < 99; i++)
			achievements.incrementArmyAntsKills();
		assertFalse(achievements.isArmyAntsKillsComplete());
		achievements.incrementArmyAntsKills();
		assertTrue(achievements.isArmyAntsKillsComplete());
	}

	@Test
	public void leavingTheListByTheHomeKeyPausesTheMusic() throws Exception {
		MenuActivity menu = newPlayer();
		menu.achievementMenu(null);
		ActivityController<AchievementActivity> list = Host.follow(menu, AchievementActivity.class);
		Field music = MusicManager.class.getDeclaredField("currentMusic");
		music.setAccessible(true);
		// The field reads 0 while the list is in front and -1 once its pause runs.
		assertEquals(0, music.getInt(null));
		list.pause();
		assertEquals(-1, music.getInt(null));
	}
}
