/*
 * Launches the app under Robolectric through Host, drives menu actions and then searches the log
 * messages recorded under the tracker and crash-log tags for expected events. Preferences come
 * from the shared ObscuredSharedPreferences singleton, so values written in one step feed the
 * later assertions.
 */
package com.evrimex.woodchippers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.activity.AchievementActivity;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J17: the game's analytics events and crash-log user (the stats upload: ScoreCollectionTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AnalyticsCollectionTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/** True if a hit that reached the app's tracker contains every part. */
	private static boolean tracked(String... parts) {
		// Each log item is checked on its own, so every part must appear in one message; parts
		// spread over two hits do not count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics stand-in")) {
			boolean all = true;
			for (String part : parts) all &= item.msg.contains(part);
			if (all) return true;
		}
		return false;
	}

	@Test
	public void storeAchievementsAndBonusCollectionReachTheTracker() {
		MenuActivity menu = Host.launch().get();
		// The ad probability is read once before the taps and expected as a custom dimension in
		// both the store hit and the bonus hit.
		String adPercent = "cd2=" + prefs.getInternalAdProb();

		menu.beaverStore(null);
		Host.follow(menu, PurchaseActivityGoogle.class);
		assertTrue(tracked("screen=MenuActivity", "category=Revenue, action=Go To Store, label=MenuActivity", adPercent, "value=-1}"));

		menu.achievementMenu(null);
		Host.follow(menu, AchievementActivity.class);
		assertTrue(tracked("screen=MenuActivity", "category=Revenue, action=Go To Achievements, label=MenuActivity"));

		// Bonus conversion: stages launched after a collection, as a percentage of collections (1 of 3 + this one)
		prefs.edit().putInt(prefs.totalBonusCollected_int, 3).putInt(prefs.bonusConversion_int, 1).apply();
		// The expected value 25 is 1 conversion over 4 collections, the 3 stored plus the one this
		// tap adds.
		menu.rewardYes(null);
		// The hit is sent from background work, so drain waits for it before the log is searched.
		Host.drain();
		assertTrue(tracked("category=Revenue, action=Bonus-to-Stage, label=BONUS_CONVERSION", adPercent, "value=25}"));
	}

	@Test
	public void crashLogUserIsThePlayerName() {
		// The name is stored before launch because the crash-log user is expected among the
		// messages launching writes.
		prefs.loadPlayerName("crash-tester-7");
		Host.launch();
		boolean set = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics stand-in")) {
			set |= item.msg.equals("user crash-tester-7");
		}
		assertTrue(set);
	}
}
