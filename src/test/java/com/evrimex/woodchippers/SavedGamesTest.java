/*
 * Exercises cloud save and load from the options screen: the cloud button starts a snapshot picker
 * for a result, and pick() answers it and waits for background work. The first test records a
 * state, saves it as a new snapshot, changes that state, then loads the new snapshot and expects
 * money, posting count, player name, ranks, seen enemies and the new-game flag as they were at
 * saving. The second turns current progress into bytes, removes one key, loads the result and
 * expects money unchanged.
 */
package com.evrimex.woodchippers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.activity.OptionsMenu;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J11 cloud save and load: the options screen's cloud button, the snapshot picker's answer, SavedGames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SavedGamesTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/** What the picker hands back for a save the player chose. */
	private static final class Picked implements SnapshotMetadata {
		private final String name;

		Picked(String name) {
			this.name = name;
		}

		@Override
		public String getUniqueName() {
			return name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes only the name, the one value this class carries.
			dest.writeString(name);
		}
	}

	/** Taps the cloud button and answers the picker that opens with {@code choice}; returns the saves it listed. */
	private static ArrayList<String> pick(OptionsMenu o, Intent choice) {
		o.findViewById(R.id.cloudSave).performClick();
		// The picker intent's snapshotNames extra lists the saves it offers, read from the intent
		// after the answer is handled.
		ShadowActivity.IntentForResult picker = shadowOf(o).getNextStartedActivityForResult();
		// The answer comes back as RESULT_OK; drain then waits for the save or load work it
		// starts.
		shadowOf(o).receiveResult(picker.intent, Activity.RESULT_OK, choice);
		Host.drain();
		return picker.intent.getStringArrayListExtra("snapshotNames");
	}

	private void rank(String ext, int rank) {
		ObscuredSharedPreferences.Editor e = prefs.edit();
		// Writes or removes the rank under every pairing of two scopes and three periods for one
		// leaderboard; a negative rank removes all six entries.
		for (String scope : new String[] {"000007", "000008"})
			for (String period : new String[] {"000004", "000005", "000006"})
				if (rank < 0) e.remove(scope + period + ext);
				else e.putInt(scope + period + ext, rank);
		e.apply();
	}

	@Test
	public void cloudLoadBringsBackTheSettingsOfTheSave() {
		prefs.setGooglePlayServices(true);
		MenuActivity menu = Host.launch().get();
		menu.findViewById(R.id.optionButton).performClick();
		OptionsMenu o = Host.follow(menu, OptionsMenu.class).get();
		assertTrue(prefs.isConnected());

		// State at the save: unranked, one enemy met, one never met, music muted.
		for (Leaderboard.Leaderboards l : Leaderboard.Leaderboards.values()) rank(l.prefsExt, -1);
		// Before saving, BASIC_LOG's entry is false and SPORE_TREE has none; after loading, the
		// checks below expect SPORE_TREE's entry true and BASIC_LOG's false.
		prefs.edit().putBoolean(prefs.seen_boolean + Enemies.BASIC_LOG.className, false)
				.remove(prefs.seen_boolean + Enemies.SPORE_TREE.className)
				.putInt(prefs.socialMediaPosting_int + "r1", 1).putString(prefs.player_name_string, "saver-0").apply();
		prefs.refresh();
		Upgrades.INSTANCE.addMoney(300);
		int money = Upgrades.INSTANCE.getMoney();
		MusicManager.INSTANCE.setMusicMute(true);
		assertFalse(Leaderboard.INSTANCE.rankedPlayer());

		// Answering with SNAPSHOT_NEW makes a new save; the names listed before it are kept to
		// tell the new snapshot apart.
		ArrayList<String> before = pick(o, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));

		// Changed after the save.
		rank(Leaderboard.Leaderboards.LEADER_XP.prefsExt, 5);
		prefs.edit().putBoolean(prefs.seen_boolean + Enemies.SPORE_TREE.className, false)
				.putBoolean(prefs.seen_boolean + Enemies.BASIC_LOG.className, true)
				.putInt("000023r1", 2).putString("000031", "other-0").apply();
		prefs.refresh();
		Upgrades.INSTANCE.addMoney(700);
		assertTrue(Leaderboard.INSTANCE.rankedPlayer());

		// The button is tapped again only to read the list; the one name not in the earlier list
		// is the new save.
		o.findViewById(R.id.cloudSave).performClick();
		ArrayList<String> saves = shadowOf(o).getNextStartedActivityForResult().intent
				.getStringArrayListExtra("snapshotNames");
		saves.removeAll(before);
		assertEquals(1, saves.size());
		assertTrue(saves.get(0).startsWith("snapshotTemp-"));
		// Loads that save by handing the picker a Picked carrying its name.
		pick(o, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", new Picked(saves.get(0))));

		assertEquals(money, Upgrades.INSTANCE.getMoney());
		assertEquals(1, prefs.getInt(prefs.socialMediaPosting_int + "r1", -1));
		assertEquals("saver-0", prefs.getPlayerName());
		// Unranked stays unranked; the never-met enemy is still new, the met one is not.
		assertFalse(Leaderboard.INSTANCE.rankedPlayer());
		assertTrue(prefs.getBoolean("000026" + Enemies.SPORE_TREE.className, false));
		assertFalse(prefs.getBoolean("000026" + Enemies.BASIC_LOG.className, true));
		// Loading starts a new game that keeps the mute settings.
		assertTrue(prefs.getBoolean("000042", false));
		// MusicManager is a singleton, so the mute is turned off again here.
		MusicManager.INSTANCE.setMusicMute(false);
	}

	@Test
	public void aSaveLackingAKeyLeavesTheProgressAsItWas() throws Exception {
		Host.launch();
		Upgrades.INSTANCE.addMoney(500);
		int money = Upgrades.INSTANCE.getMoney();
		// toBytes gives the current progress as JSON text, which is parsed so one key can be
		// removed.
		SavedGames saves = new SavedGames(prefs.getApiClient());
		JSONObject save = new JSONObject(new String(saves.toBytes()));
		save.remove(Stages.S5_4.name() + "-1"); // the last key read, as a save from a build with fewer stages
		// Loads the trimmed save; money must read the same after refresh.
		saves.loadGame(save.toString().getBytes());
		prefs.refresh();
		assertEquals(money, Upgrades.INSTANCE.getMoney());
	}
}
