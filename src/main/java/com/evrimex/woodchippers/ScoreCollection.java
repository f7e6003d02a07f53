/*
 * Gathers play statistics and upgrade levels and, on a background thread, appends them as one row
 * to the first worksheet of the first spreadsheet in an online spreadsheet feed. The constructor
 * captures the version, date, play count and shield level. loadData then fills in the run results,
 * reads money and the player name, and starts the task. doInBackground does nothing when data
 * collection is turned off in preferences. Every failure is caught and printed, so none reaches
 * the caller.
 */
package com.evrimex.woodchippers;

import android.os.AsyncTask;

import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.SpreadsheetFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetFeed;

import java.net.URL;
import java.util.List;

public class ScoreCollection extends AsyncTask<Void, Void, Void> {

	/**
	 * Login name and password that are passed to setUserCredentials when the service is built.
	 */
	String USERNAME = "scores@mail.example";
	String PASSWORD = "PASSWORD_PLACEHOLDER";
	/**
	 * Each statistic is kept as a string because row cells are set from strings.
	 */
	String version;
	String[] date;
	String playing;
	String deathCount;
	String xp;
	String stage;
	String score;
	String highScore;
	String playerName;
	String time;
	String nWave;
	String moneySpent;
	String money;
	String shields;
	String[] badgeMetrics;
	
	/**
	 * Shared upgrades instance, read for the money totals in grabData.
	 */
	public Upgrades upgrades;

	public ScoreCollection() {
		upgrades = Upgrades.INSTANCE;
		version = ObscuredSharedPreferences.INSTANCE.getFullVersion();
		date = ObscuredSharedPreferences.getDate();
		playing = String.valueOf(XP.INSTANCE.getPlays());
		shields = String.valueOf(Upgrades.Values.SHIELDS.getCurrentLevel());
	} 

	
	/**
	 * Called from loadData just before execute, so the money values reflect the moment the run
	 * ended.
	 */
	private void grabData() {
		money = String.valueOf(upgrades.getMoney());
		moneySpent = String.valueOf(upgrades.getMoneySpent());
		playerName = ObscuredSharedPreferences.INSTANCE.getPlayerName();
	}
	
	private void loadScores() {
		try{ 
			// Requests use version 3 of the spreadsheet protocol after logging in with the stored
			// credentials.
			SpreadsheetService service = new SpreadsheetService("Spreadsheet");
		    service.setProtocolVersion(SpreadsheetService.Versions.V3);
		    service.setUserCredentials(USERNAME,PASSWORD);
		    java.net.URL metafeedUrl = new URL("https://spreadsheets.google.com/feeds/spreadsheets/private/full");
		    SpreadsheetFeed feed = service.getFeed(metafeedUrl, SpreadsheetFeed.class);
		    List<SpreadsheetEntry> spreadsheets = feed.getEntries();
		    	  
		    SpreadsheetEntry mySpreadsheet;
		    if (spreadsheets.size() > 0) {
		    	mySpreadsheet = spreadsheets.get(0);
		    }
		     
	        // The row always goes to the first spreadsheet returned and to its first worksheet.
	        SpreadsheetEntry spreadsheet = spreadsheets.get(0);
	        WorksheetFeed worksheetFeed = service.getFeed(spreadsheet.getWorksheetFeedUrl(), WorksheetFeed.class);
	        WorksheetEntry worksheet = worksheetFeed.getEntries().get(0);

            URL listFeedUrl = worksheet.getListFeedUrl();
            ListFeed listFeed = service.getFeed(listFeedUrl, ListFeed.class);
            
            // setValueLocal only fills this local row object; nothing is sent until insert below.
            ListEntry row = new ListEntry();
            row.getCustomElements().setValueLocal("version", version);
            // The date parts are joined in the order 2, 1, 0, 3 with no separators.
            row.getCustomElements().setValueLocal("date", date[2]+date[1]+date[0]+date[3]);
            row.getCustomElements().setValueLocal("playing", playing);
            row.getCustomElements().setValueLocal("xp", xp);
            row.getCustomElements().setValueLocal("stage", stage);
            row.getCustomElements().setValueLocal("score", score);
            row.getCustomElements().setValueLocal("highscore", highScore);
            row.getCustomElements().setValueLocal("deathcount", deathCount);
            row.getCustomElements().setValueLocal("name", playerName);
            row.getCustomElements().setValueLocal("money", money);
            row.getCustomElements().setValueLocal("moneySpent", moneySpent);
            row.getCustomElements().setValueLocal("shields", shields);
            row.getCustomElements().setValueLocal("time",time);
            row.getCustomElements().setValueLocal("wave",nWave);
            
            // Badge columns are filled only when loadData received metrics, and the array must
            // then hold at least six entries.
            if (badgeMetrics != null) {
            	row.getCustomElements().setValueLocal("accuracy",badgeMetrics[0]);
            	row.getCustomElements().setValueLocal("health",badgeMetrics[1]);
            	row.getCustomElements().setValueLocal("ammo",badgeMetrics[2]);
            	row.getCustomElements().setValueLocal("multihit",badgeMetrics[3]);
            	row.getCustomElements().setValueLocal("hitstreak",badgeMetrics[4]);
            	row.getCustomElements().setValueLocal("firekills",badgeMetrics[5]);
            }
            
            //Basic Upgrades
            row.getCustomElements().setValueLocal("ammoPerKill", String.valueOf(Upgrades.Values.BASIC_AMMO_PER_KILL.getCurrentLevel()));
            row.getCustomElements().setValueLocal("healthChance", String.valueOf(Upgrades.Values.BASIC_HEALTH_CHANCE.getCurrentLevel()));
            row.getCustomElements().setValueLocal("projectileSpeedBasic", String.valueOf(Upgrades.Values.BASIC_PROJECTILE_SPEED.getCurrentLevel())); 
            row.getCustomElements().setValueLocal("firingRateBasic", String.valueOf(Upgrades.Values.BASIC_FIRING_RATE.getCurrentLevel()));
            
            //Special Upgrades
            row.getCustomElements().setValueLocal("ammoUsage", String.valueOf(Upgrades.Values.SPECIAL_AMMO_USAGE.getCurrentLevel()));
            row.getCustomElements().setValueLocal("criticalHitChance", String.valueOf(Upgrades.Values.SPECIAL_CRIT_CHANCE.getCurrentLevel()));
            row.getCustomElements().setValueLocal("initialAmmo", String.valueOf(Upgrades.Values.SPECIAL_START_AMMO.getCurrentLevel())); 
            row.getCustomElements().setValueLocal("firingRateSpecial", String.valueOf(Upgrades.Values.SPECIAL_FIRING_RATE.getCurrentLevel()));
            
            //Character Upgrades
            row.getCustomElements().setValueLocal("damageReduction", String.valueOf(Upgrades.Values.CHARACTER_DAMAGE_SHIELD.getCurrentLevel()));
            row.getCustomElements().setValueLocal("frenzy", String.valueOf(Upgrades.Values.CHARACTER_FRENZY.getCurrentLevel()));
            row.getCustomElements().setValueLocal("firingRateSidekick", String.valueOf(Upgrades.Values.CHARACTER_FIRING_RATE_SIDEKICK.getCurrentLevel()));
            row.getCustomElements().setValueLocal("initialHealth", String.valueOf(Upgrades.Values.CHARACTER_START_HEALTH.getCurrentLevel()));
            
            //Fire Upgrades
            row.getCustomElements().setValueLocal("fireDamage", String.valueOf(Upgrades.Values.FIRE_DAMAGE.getCurrentLevel()));
            row.getCustomElements().setValueLocal("damageVfire", String.valueOf(Upgrades.Values.FIRE_DAMAGE_VS_FIRE.getCurrentLevel()));
            row.getCustomElements().setValueLocal("fireDuration", String.valueOf(Upgrades.Values.FIRE_DURATION.getCurrentLevel()));
            row.getCustomElements().setValueLocal("fireSlowTrees", String.valueOf(Upgrades.Values.FIRE_SLOW_TREES.getCurrentLevel()));
            // Send the new row to the API for insertion.
            ListEntry entry = service.insert(listFeedUrl, row);
            
             
		} catch (Exception e) {
			// Every exception, including network failures, is only printed, so a failed upload is
			// dropped without notice.
			e.printStackTrace();
		}
	}
		
	@Override
	protected Void doInBackground(Void... params) {
		// The opt-out check runs on the background thread, so execute still starts the task, which
		// then returns at once.
		if (!ObscuredSharedPreferences.INSTANCE.dataCollection()) return null;
		
		loadScores();

		return null;

	}

	public void loadData(String stage, int score, int highScore, String[] badgeMetrics, int deaths, long time, int wave) {
		if (badgeMetrics != null) {
			// Copies the metrics so that later changes to the caller's array do not change what is
			// sent.
			this.badgeMetrics = new String[badgeMetrics.length];
			for (int i = 0; i<badgeMetrics.length; i++) {
				this.badgeMetrics[i] = badgeMetrics[i];
			}
		}
		else this.badgeMetrics = null;
		this.deathCount = String.valueOf(deaths);
		this.xp = String.valueOf(XP.INSTANCE.getXP());
		this.stage = stage;
		this.score = String.valueOf(score);
		this.highScore = String.valueOf(highScore);
		// Reports the current score as the high score when it beats the stored one.
		if (score > highScore) this.highScore = this.score;
		// Milliseconds become seconds with one decimal, using the default locale; for example,
		// 83420 gives 83.4.
		this.time = String.format("%.1f", time / 1000f);
		this.nWave = String.valueOf(wave);
		grabData();
		// AsyncTask allows execute only once per instance, so a second loadData call on the same
		// object throws IllegalStateException.
		this.execute();
	}

}
