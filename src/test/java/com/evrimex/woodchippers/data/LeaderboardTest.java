/*
 * Checks that the signed-in home screen uploads the XP and progress scores, loads their global
 * ranks, toasts them and, for a new rank, shares a post chosen by the posting mode saved in the
 * preferences. Each test wipes the preferences and moves the shadow clock on first, then seeds
 * scores higher than any earlier test's. posts() drains every started activity, checking it is a
 * send of the expected type and collecting its text, so post sets compare regardless of order.
 * When posts go out the money rises by 2000; with posting off it stays the same.
 */
package com.evrimex.woodchippers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.HomeActivity;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.data.Leaderboard.Leaderboards;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import java.io.InputStream;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Leaderboards (J10): upload and load on the home screen, rank toasts, posts of a new rank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LeaderboardTest {
	/**
	 * Leaderboard and the Play Games boards live as long as the JVM: each test starts later than
	 * the last one's five-minute load wait ends, and scores more than any score sent before.
	 */
	private static int runs;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private int xpScore, progressScore;

	@Before
	public void newRankedPlayer() {
		// The wait grows cumulatively by 30, 60, 90 minutes, always longer than the five-minute
		// load wait.
		runs++;
		ShadowSystemClock.advanceBy(Duration.ofMinutes(30L * runs));
		prefs.edit().clear().apply();
		// After clearing, playing is set to 0 and reloaded so the menu starts from this state.
		prefs.setPlaying(0);
		prefs.refresh();
		// Play services on, so the launched menu connects.
		prefs.setGooglePlayServices(true);
		// Run 1 gives 101,234 and run 2 gives 201,234, always above earlier runs' scores.
		xpScore = 100000 * runs + 1234;
		progressScore = 100000 * runs + 56;
		Leaderboard.INSTANCE.setCurrentScore(Leaderboards.LEADER_XP, xpScore);
		Leaderboard.INSTANCE.updateCurrentScore(Leaderboards.LEADER_PROGRESS, progressScore);
	}

	/** Signed in on the main menu (Play Games stand-in), then home through the menu's logo button. */
	private ActivityController<HomeActivity> signedInHome(int postingMode) {
		// The posting mode is stored under this key before launch so the home screen reads it.
		prefs.edit().putInt(prefs.socialMediaPosting_int + "r1", postingMode).apply();
		ActivityController<MenuActivity> menu = Host.launch();
		assertTrue(prefs.isConnected());
		menu.get().findViewById(R.id.logoButton).performClick();
		ActivityController<HomeActivity> home = Host.follow(menu.get(), HomeActivity.class);
		// Lets the uploads, rank loads and toasts finish before the test looks.
		Host.idle();
		return home;
	}

	private static String post(Leaderboards l, int score) {
		// Board name, "ranked 1st overall with", the score with US grouping and the hashtags, e.g.
		// 101,234 for run 1.
		return prefsString(l == Leaderboards.LEADER_XP ? R.string.leaderboard_woodchippers_xp_leader_name
				: R.string.leaderboard_woodchippers_going_the_distance_name) + " ranked 1st overall with "
				+ NumberFormat.getNumberInstance(Locale.US).format(score) + "!\n#Woodchippers! #FreeGames #HighScore";
	}

	private Set<String> bothPosts() {
		return new HashSet<String>(Arrays.asList(post(Leaderboards.LEADER_XP, xpScore),
				post(Leaderboards.LEADER_PROGRESS, progressScore)));
	}

	/** The texts of the share intents started, each of the given type. */
	private static Set<String> posts(HomeActivity a, String type) {
		Set<String> texts = new HashSet<String>();
		// Takes started activities until none are left, so each is checked once.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			assertEquals(Intent.ACTION_SEND, i.getAction());
			assertEquals(type, i.getType());
			texts.add(i.getStringExtra(Intent.EXTRA_TEXT));
		}
		return texts;
	}

	private static String prefsString(int id) {
		return ObscuredSharedPreferences.INSTANCE.getString(id);
	}

	private int rankOverall(Leaderboards l) {
		// -1 when no overall global rank has been stored for the board.
		return prefs.getInt(prefs.leaderboardGlobal + prefs.leaderboardAll + l.prefsExt, -1);
	}

	@Test
	public void signedInHomeUploadsScoresToastsRanksAndPostsNewRanksOnGooglePlus() {
		int money = Upgrades.INSTANCE.getMoney();
		ActivityController<HomeActivity> home = signedInHome(ObscuredSharedPreferences.GOOGLEPLUS);
		HomeActivity a = home.get();

		// The top score on the XP board is the one just uploaded.
		long best = Games.Leaderboards.loadTopScores(prefs.getApiClient(), Leaderboards.LEADER_XP.leaderboardKey,
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 25, true)
				.await().getScores().get(0).getRawScore();
		assertEquals(xpScore, best);
		assertTrue(ShadowToast.showedToast("XP Leaders Global Rank: #1"));
		assertTrue(ShadowToast.showedToast("Going the Distance Global Rank: #1"));
		assertEquals(bothPosts(), posts(a, "text/plain"));
		assertEquals(1, rankOverall(Leaderboards.LEADER_XP));
		assertEquals(1, rankOverall(Leaderboards.LEADER_PROGRESS));
		assertEquals(money + 2000, Upgrades.INSTANCE.getMoney());

		// Within five minutes nothing is loaded again; afterwards the same rank is shown, not posted.
		int toasts = ShadowToast.shownToastCount();
		// Resumed within five minutes: nothing is loaded, so no new toasts.
		home.pause().resume();
		Host.idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
		home.pause().resume();
		Host.idle();
		// After six minutes both ranks are loaded and toasted again, but rank 1 is no longer new,
		// so nothing is posted or paid.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(money + 2000, Upgrades.INSTANCE.getMoney());
	}

	@Test
	public void newRankWithPostingOffOnlyHintsAtPosting() {
		int money = Upgrades.INSTANCE.getMoney();
		HomeActivity a = signedInHome(0).get();

		// Posting off: only the hint toast, no share, no bucks, while the ranks are still stored.
		assertTrue(ShadowToast.showedToast(prefsString(R.string.postingActivate)));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(money, Upgrades.INSTANCE.getMoney());
		assertEquals(1, rankOverall(Leaderboards.LEADER_XP));
		assertEquals(1, rankOverall(Leaderboards.LEADER_PROGRESS));
	}

	@Test
	public void newRankWithTwitterModeTweetsWithIcon() throws Exception {
		int money = Upgrades.INSTANCE.getMoney();
		HomeActivity a = signedInHome(ObscuredSharedPreferences.TWITTER).get();

		// peek leaves the intent queued for posts() below; the icon URI must give at least one
		// byte.
		Uri icon = shadowOf(a).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		try (InputStream in = a.getContentResolver().openInputStream(icon)) {
			assertTrue(in.read() >= 0);
		}

		assertEquals(bothPosts(), posts(a, "image/*"));
		assertEquals(money + 2000, Upgrades.INSTANCE.getMoney());
	}
}
