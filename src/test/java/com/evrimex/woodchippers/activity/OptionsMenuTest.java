/*
 * Robolectric tests for the options screen, each opened by launching the menu, clicking its
 * options button and following the started OptionsMenu. Settings are seeded through the
 * ObscuredSharedPreferences and MusicManager singletons. Rows are clicked and the main looper is
 * idled, so toasts and posted work finish. Results are read back from views, toasts and started
 * intents, and through reflection from private fields of the comic overlay and the preferences
 * wrapper.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J11: the options screen, opened from the main menu as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OptionsMenuTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final MusicManager music = MusicManager.INSTANCE;

	private OptionsMenu open() {
		MenuActivity menu = Host.launch().get();
		menu.findViewById(R.id.optionButton).performClick();
		return Host.follow(menu, OptionsMenu.class).get();
	}

	private static int icon(OptionsMenu o, int id) {
		// Drawable resource id the view's background was created from, used to tell the on and off
		// icons apart.
		return shadowOf(o.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(OptionsMenu o, int id) {
		return ((TextView) o.findViewById(id)).getText().toString();
	}

	private static void click(OptionsMenu o, int id) {
		o.findViewById(id).performClick();
		// Idling after each click lets toasts and posted tasks run before the asserts.
		Host.idle();
	}

	private static void tap(View v) {
		// Sends a press and a release at the view's centre straight to onTouchEvent, reaching
		// touch handling that performClick skips.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, so a field inherited from a
		// superclass is not found.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	@Test
	public void soundVibrateAndBackKeyRowsFlipTheirStoredSettings() {
		// All four settings start on, so one pass of clicks turns each off and a second pass turns
		// each back on.
		music.setMusicMute(false);
		music.setFXMute(false);
		prefs.setVibrateAllowed(true);
		prefs.setBackButtonAllowed(true);
		OptionsMenu o = open();

		click(o, R.id.musicToggle);
		click(o, R.id.fxToggle);
		click(o, R.id.hapticOption);
		click(o, R.id.backOption);
		// MusicManager writes the literal keys; the settings' own key constants read the same values.
		assertTrue(music.isMusicMuted() && prefs.getBoolean(prefs.isMusicMuted_boolean, false));
		assertTrue(music.isFXMuted() && prefs.getBoolean(prefs.isFXMuted_boolean, false));
		assertFalse(prefs.vibrateAllowed() || prefs.getBoolean("000027", true));
		assertFalse(prefs.backButtonAllowed() || prefs.getBoolean("000028", true));
		assertEquals(R.drawable.ui_sound_off, icon(o, R.id.musicToggle));
		assertEquals(R.drawable.ui_haptic_off, icon(o, R.id.hapticOption));
		assertEquals(R.drawable.ui_back_option_off, icon(o, R.id.backOption));

		click(o, R.id.musicToggle);
		click(o, R.id.fxToggle);
		click(o, R.id.hapticOption);
		click(o, R.id.backOption);
		assertFalse(music.isMusicMuted() || prefs.getBoolean(prefs.isMusicMuted_boolean, true));
		assertFalse(music.isFXMuted() || prefs.getBoolean(prefs.isFXMuted_boolean, true));
		assertTrue(prefs.vibrateAllowed() && prefs.backButtonAllowed());
		// After the second pass, the effects row shows the sound-on icon.
		assertEquals(R.drawable.ui_sound_on, icon(o, R.id.fxToggle));

		// The header's back button returns to the menu already in the task.
		o.findViewById(R.id.backButton).performClick();
		Intent back = shadowOf(o).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
		// The menu is reached with CLEAR_TOP rather than as a new copy on top.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void switchPlaysMovesBetweenThePreviousAndTheCurrentPlay() {
		// Two finished plays, with slot 0 selected.
		prefs.edit().putInt(prefs.plays_int, 2).apply();
		prefs.setPlaying(0);
		XP.INSTANCE.refresh();
		OptionsMenu o = open();
		// Third play running: the button offers the second one.
		assertEquals(View.VISIBLE, o.findViewById(R.id.switchPlays).getVisibility());
		assertEquals("Set: Second Play", text(o, R.id.switchPlays));

		click(o, R.id.switchPlays);
		// Switching selects slot -1, and XP then reports one play; the toast quotes the clicked
		// label and the button now offers the way back.
		assertEquals(-1, prefs.getPlaying());
		assertEquals(1, XP.INSTANCE.getPlays());
		assertEquals("Play set to: Set: Second Play", ShadowToast.getTextOfLatestToast());
		assertEquals("Set: Replay (1)", text(o, R.id.switchPlays));
		assertFalse(prefs.getBoolean("000048", true));

		// A second switch restores slot 0 and the first label.
		click(o, R.id.switchPlays);
		assertEquals(0, prefs.getPlaying());
		assertEquals("Play set to: Set: Replay (1)", ShadowToast.getTextOfLatestToast());
		assertEquals("Set: Second Play", text(o, R.id.switchPlays));
	}

	@Test
	public void tutorialSpinnerReplaysTheComicOfItsRow() throws Exception {
		OptionsMenu o = open();
		Spinner spinner = o.findViewById(R.id.tutorial_spinner);
		View uiView = o.findViewById(R.id.uiView);
		// One leading prompt, then one row per tutorial in Comics' order: not the house ad, the last.
		int rows = spinner.getAdapter().getCount();
		// Worked case: if ADS has ordinal n, the spinner has n + 1 rows with row 0 as the prompt,
		// so row i replays comic i - 1.
		assertEquals(Comics.ADS.ordinal() + 1, rows);
		assertEquals(View.GONE, uiView.getVisibility());

		click(o, R.id.tutorialReview);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Object comicMenu = field(uiView, "menuComic");
		try {
			// The last row, rows - 1, replays comic rows - 2, the one just before ADS.
			spinner.setSelection(rows - 1);
			Host.idle();
			assertSame(Comics.values()[rows - 2], field(comicMenu, "comic"));
			assertEquals(View.VISIBLE, uiView.getVisibility());
			assertEquals(View.GONE, spinner.getVisibility());

			// A tap closes the comic only once its 2-second guard is over, for a second replay too.
			for (int i = 0; i < 50 && !(Boolean) field(comicMenu, "waitOver"); i++) Thread.sleep(100);
			tap(uiView);
			assertEquals(View.GONE, uiView.getVisibility());
			click(o, R.id.tutorialReview);
			// Row 1 replays the first comic; tapped at once, inside its new guard, it stays open.
			spinner.setSelection(1);
			Host.idle();
			tap(uiView);
			assertEquals(View.VISIBLE, uiView.getVisibility());
		} finally {
			((Timer) field(comicMenu, "timer")).cancel();
		}
	}

	@Test
	public void creditsShowEveryEntryWithItsLineBreaksAndConfirmOnlyCloses() {
		OptionsMenu o = open();
		// Money is made non-zero, so an unchanged total shows that closing the credits pays
		// nothing.
		Upgrades.INSTANCE.addMoney(50);
		int money = Upgrades.INSTANCE.getMoney();

		click(o, R.id.creditsReview);
		ViewGroup popUp = o.findViewById(R.id.pop_up_view);
		assertEquals(View.VISIBLE, popUp.getVisibility());
		String shown = ((TextView) ((ViewGroup) popUp.getChildAt(0)).getChildAt(0)).getText().toString();
		String[] credits = BeaverApp.getContext().getResources().getStringArray(R.array.credits_array);
		// The text opens with the first entry followed by a blank-line gap, and each entry appears
		// with its *n markers turned into line breaks.
		assertTrue(shown.startsWith(credits[0] + "\n \n"));
		for (String entry : credits) {
			assertTrue(entry, shown.contains(entry.replace("*n", "\n")));
		}
		// An entry with exactly two characters after its line break keeps them.
		assertTrue(shown.contains("\n \nQuality assurance\nQA\n \n"));
		assertFalse(shown.contains("*n"));

		// Child 1 of the popup is the confirm button, and here it only hides the popup.
		popUp.getChildAt(1).performClick();
		assertEquals(View.GONE, popUp.getVisibility());
		assertEquals(money, Upgrades.INSTANCE.getMoney());
	}

	@Test
	public void respecRefundsUpgradesAndClearsTheResume() {
		Upgrades.Values v = Upgrades.Values.FIRE_DAMAGE;
		// FIRE_DAMAGE is bought two levels past its start, 100 money is left, and a save is
		// bookmarked for the current play.
		prefs.edit().putInt(prefs.moneyAvailable_int, 100).putInt(v.getName(), v.getInitialLevel() + 2)
				.putBoolean(prefs.bookmark_boolean + prefs.getPlaying(), true).apply();
		prefs.refresh();
		// The refund is the cost of the two levels bought: the cost at the initial level plus the
		// cost at the next one.
		int refund = v.getCost(v.getInitialLevel()) + v.getCost(v.getInitialLevel() + 1);
		OptionsMenu o = open();

		click(o, R.id.upgradeReset);
		ViewGroup popUp = o.findViewById(R.id.pop_up_view);
		assertEquals(View.VISIBLE, popUp.getVisibility());
		// Confirming resets the level, adds the refund to both the live and the stored money,
		// drops the save and toasts the confirmation.
		popUp.getChildAt(1).performClick();
		Host.idle();
		assertEquals(View.GONE, popUp.getVisibility());
		assertEquals(v.getInitialLevel(), v.getCurrentLevel());
		assertEquals(100 + refund, Upgrades.INSTANCE.getMoney());
		assertEquals(100 + refund, prefs.getInt("000020", 0));
		assertFalse(prefs.isSaved());
		assertEquals(prefs.getString(R.string.respec_confirm), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postingModeCyclesOffGooglePlusTwitter() {
		// The posting mode is stored under its key with an "r1" suffix and starts at 2.
		prefs.edit().putInt(prefs.socialMediaPosting_int + "r1", 2).apply();
		OptionsMenu o = open();
		assertEquals(prefs.getString(R.string.twitterOn), text(o, R.id.posting));

		int[] labels = {R.string.postingOff, R.string.gPlusOn, R.string.twitterOn};
		int[] toasts = {R.string.postingSad, R.string.gplusHappy, R.string.twitterHappy};
		// Each click advances the mode by one and wraps, 2 to 0 to 1 to 2, so the label and toast
		// arrays are indexed by the new mode.
		for (int mode = 0; mode < 3; mode++) {
			click(o, R.id.posting);
			assertEquals(mode, prefs.getInt("000023r1", -1));
			assertEquals(prefs.getString(labels[mode]), text(o, R.id.posting));
			assertEquals(prefs.getString(toasts[mode]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void signInAndOutRowsFollowTheConnectionAndOpenLeaderboards() {
		// Not opted in, so the screen opens disconnected.
		prefs.setGooglePlayServices(false);
		OptionsMenu o = open();
		ShadowActivity screen = shadowOf(o);
		assertFalse(prefs.isConnected());
		assertEquals(View.VISIBLE, o.findViewById(R.id.googlePlaySignIn).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.googlePlaySignOut).getVisibility());
		assertEquals(prefs.getString(R.string.notLogged), text(o, R.id.cloudSave));
		// Without a connection, the leaderboard row toasts a request to connect and cloud save
		// starts nothing.
		click(o, R.id.xpLeader);
		assertEquals(prefs.getString(R.string.google_connection), ShadowToast.getTextOfLatestToast());
		click(o, R.id.cloudSave);
		assertNull(screen.getNextStartedActivity());

		// Signing in from this screen connects at once, swaps the sign-in and sign-out rows and
		// restores the row labels.
		click(o, R.id.googlePlaySignIn);
		assertTrue(prefs.isConnected() && prefs.isGooglePlayServices());
		assertEquals("Great! Auto sign-in active", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, o.findViewById(R.id.googlePlaySignIn).getVisibility());
		assertEquals(View.VISIBLE, o.findViewById(R.id.googlePlaySignOut).getVisibility());
		assertEquals(prefs.getString(R.string.cloudSave), text(o, R.id.cloudSave));
		assertEquals(prefs.getString(R.string.xpLeader), text(o, R.id.xpLeader));

		click(o, R.id.xpLeader);
		// The XP board is opened for a result with request code 101, with the board's key as the
		// "leaderboardId" extra.
		ShadowActivity.IntentForResult xp = screen.getNextStartedActivityForResult();
		assertEquals(101, xp.requestCode);
		assertEquals(Leaderboard.Leaderboards.LEADER_XP.leaderboardKey, xp.intent.getStringExtra("leaderboardId"));
		click(o, R.id.stageLeader);
		assertEquals(Leaderboard.Leaderboards.LEADER_PROGRESS.leaderboardKey,
				screen.getNextStartedActivity().getStringExtra("leaderboardId"));

		// Signing out clears both the connection and the opt-in, swaps the rows back and relabels
		// the leaderboard rows.
		click(o, R.id.googlePlaySignOut);
		assertFalse(prefs.isConnected() || prefs.isGooglePlayServices());
		assertEquals(View.VISIBLE, o.findViewById(R.id.googlePlaySignIn).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.googlePlaySignOut).getVisibility());
		assertEquals(prefs.getString(R.string.notLogged), text(o, R.id.stageLeader));
	}

	@Test
	public void playGamesButtonOpensTheAppOnlyWhenInstalled() {
		OptionsMenu o = open();
		click(o, R.id.playSettings);
		// With no launcher activity known for the package, the button starts nothing.
		assertNull(shadowOf(o).getNextStartedActivity());

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.google.android.gms");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.google.android.gms";
		info.activityInfo.name = "com.google.android.gms.Launcher";
		// Registers a launcher entry for the package with the shadow package manager, after which
		// the same click starts it.
		shadowOf(o.getPackageManager()).addResolveInfoForIntent(launcher, info);
		click(o, R.id.playSettings);
		Intent started = shadowOf(o).getNextStartedActivity();
		assertEquals("com.google.android.gms", started.getComponent().getPackageName());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void firstStartStoresAPlayerNameKeptEncrypted() throws Exception {
		// Removing the stored name makes opening the screen generate one.
		prefs.edit().remove(prefs.player_name_string).apply();
		open();
		String name = prefs.getString("000031", null);
		// The generated name is digits, a dash, then 0.
		assertTrue(name, name.matches("\\d+-0"));
		assertEquals(name, prefs.getPlayerName());
		// The raw value in the wrapped SharedPreferences, read by reflection, does not contain the
		// plain name.
		String stored = ((android.content.SharedPreferences) field(prefs, "delegate"))
				.getString(prefs.player_name_string, null);
		assertFalse(stored.contains(name));

		// Opening the screen again keeps the same name.
		open();
		assertEquals(name, prefs.getString(prefs.player_name_string, null));
	}
}
