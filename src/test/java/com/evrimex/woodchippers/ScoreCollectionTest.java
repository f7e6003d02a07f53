package com.evrimex.woodchippers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import spreadsheets.SpreadsheetServer;

/** J17: the stats upload, one spreadsheet row per death and stage end, through the real gdata client to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScoreCollectionTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/** The stage, score, death count and badge columns of a row the stand-in received. */
	private static List<String> columns(Map<String, String> row) {
		return Arrays.asList(row.get("stage"), row.get("score"), row.get("deathcount"), row.get("accuracy"),
				row.get("health"), row.get("ammo"), row.get("multihit"), row.get("hitstreak"), row.get("firekills"));
	}

	/** The same columns from the stage's end: its badge metrics as the game reckons them from the house. */
	private List<String> ended(String stage, int score, int deaths, StageRun run) {
		List<String> c = new ArrayList<>(Arrays.asList(stage, String.valueOf(score), String.valueOf(deaths)));
		c.addAll(Arrays.asList(prefs.getBadgeChecker().getBadgeMetricPerformance(
				run.house().getHealthPercent(), run.house().getAmmoPercent())));
		return c;
	}

	@Test
	public void aCloudSaveWithDataCollectionOnSendsARowForALostAndAWonStage() throws Exception {
		Host.launch();
		SavedGames saves = new SavedGames(prefs.getApiClient());
		saves.loadGame(new JSONObject(new String(saves.toBytes())).put(prefs.dataCollection_boolean, true).toString().getBytes());
		assertTrue(prefs.dataCollection());
		prefs.edit().putInt("S1_10", 0).apply();
		Upgrades.INSTANCE.awardShield(-Upgrades.Values.SHIELDS.getCurrentLevel());
		int before = SpreadsheetServer.rows.size();

		StageRun run = StageRun.open("com.evrimex.woodchippers.stage.zone1.S1_4");
		assertTrue(run.loseWave());
		List<String> lost = ended("S1_4", 0, 1, run);
		run.close(); // onPause: doStop with the house down sends the row

		run = StageRun.open("com.evrimex.woodchippers.stage.zone1.S1_1");
		run.stage().load(run.stage().numWaves() - 1);
		run.winWave();
		assertTrue(run.scoreMenu().isVisible());
		List<String> won = ended("S1_1", Stages.S1_1.getHighScore(0), 0, run);
		run.close();
		Host.drain();

		assertEquals(before + 2, SpreadsheetServer.rows.size());
		assertEquals(lost, columns(SpreadsheetServer.rows.get(before)));
		assertEquals(won, columns(SpreadsheetServer.rows.get(before + 1)));
	}

	@Test
	public void noRowWithDataCollectionOff() {
		Host.startTimeServer();
		prefs.edit().putBoolean(prefs.dataCollection_boolean, false).apply();
		int before = SpreadsheetServer.rows.size();
		new ScoreCollection().loadData("S1_1", 1200, 900, new String[] { "1", "2", "3", "4", "5", "6" }, 1, 12345, 3);
		Host.drain();
		assertEquals(before, SpreadsheetServer.rows.size());
	}
}
