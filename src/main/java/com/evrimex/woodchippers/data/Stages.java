/*
 * Lists the twenty stages in play order, each carrying its stage class, background and foreground
 * drawables, a border fraction, base ammo, a music index, a default sidekick, a metric and a
 * localized name. Per-stage results are stored in ObscuredSharedPreferences under keys built from
 * the constant name plus the current playthrough from getPlaying(). badgeScore turns one run's
 * badge points into an average, updates shared replay counters, posts analytics and keeps the best
 * average. getStanding buckets an average into 0 to 4, and getOverallTxt, getBadgePaint and
 * getImage map that bucket to text, color and icon.
 */
package com.evrimex.woodchippers.data;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.zone1.S1_1;
import com.evrimex.woodchippers.stage.zone1.S1_2;
import com.evrimex.woodchippers.stage.zone1.S1_3;
import com.evrimex.woodchippers.stage.zone1.S1_4;
import com.evrimex.woodchippers.stage.zone2.S2_1;
import com.evrimex.woodchippers.stage.zone2.S2_2;
import com.evrimex.woodchippers.stage.zone2.S2_3;
import com.evrimex.woodchippers.stage.zone2.S2_4;
import com.evrimex.woodchippers.stage.zone3.S3_1;
import com.evrimex.woodchippers.stage.zone3.S3_2;
import com.evrimex.woodchippers.stage.zone3.S3_3;
import com.evrimex.woodchippers.stage.zone3.S3_4;
import com.evrimex.woodchippers.stage.zone4.S4_1;
import com.evrimex.woodchippers.stage.zone4.S4_2;
import com.evrimex.woodchippers.stage.zone4.S4_3;
import com.evrimex.woodchippers.stage.zone4.S4_4;
import com.evrimex.woodchippers.stage.zone5.S5_1;
import com.evrimex.woodchippers.stage.zone5.S5_2;
import com.evrimex.woodchippers.stage.zone5.S5_3;
import com.evrimex.woodchippers.stage.zone5.S5_4;

public enum Stages {
	S1_1(S1_1.class, R.drawable.background_home, R.drawable.background_home_foreground, 0.8181818F, 60, 1, Sidekicks.NULL_SIDEKICK, 0, R.string.s1_1),
	S1_2(S1_2.class, R.drawable.background_home, R.drawable.background_home_foreground, 0.8181818F, 60, 1, Sidekicks.NULL_SIDEKICK, 0, R.string.s1_2),
	S1_3(S1_3.class, R.drawable.background_home, R.drawable.background_home_foreground, 0.8181818F, 60, 1, Sidekicks.NULL_SIDEKICK, 1, R.string.s1_3),
	S1_4(S1_4.class, R.drawable.background_home, R.drawable.background_home_foreground, 0.8181818F, 60, 1, Sidekicks.NULL_SIDEKICK, 1, R.string.s1_4),
	S2_1(S2_1.class, R.drawable.background_mountain, R.drawable.background_mountain_foreground, 0.7605634F, 0, 2, Sidekicks.FACTORY, 2, R.string.s2_1),
	S2_2(S2_2.class, R.drawable.background_mountain, R.drawable.background_mountain_foreground, 0.7605634F, 0, 2, Sidekicks.FACTORY, 2, R.string.s2_2),
	S2_3(S2_3.class, R.drawable.background_mountain, R.drawable.background_mountain_foreground, 0.7605634F, 0, 2, Sidekicks.FACTORY, 3, R.string.s2_3),
	S2_4(S2_4.class, R.drawable.background_mountain, R.drawable.background_mountain_foreground, 0.7605634F, 0, 2, Sidekicks.FACTORY, 3, R.string.s2_4),
	S3_1(S3_1.class, R.drawable.background_snow, R.drawable.background_snow_foreground, 0.62F, 50, 3, Sidekicks.PENGUIN, 4, R.string.s3_1),
	S3_2(S3_2.class, R.drawable.background_snow, R.drawable.background_snow_foreground, 0.62F, 55, 3, Sidekicks.PENGUIN, 5, R.string.s3_2),
	S3_3(S3_3.class, R.drawable.background_snow, R.drawable.background_snow_foreground, 0.62F, 60, 3, Sidekicks.PENGUIN, 6, R.string.s3_3),
	S3_4(S3_4.class, R.drawable.background_snow, R.drawable.background_snow_foreground, 0.62F, 65, 3, Sidekicks.PENGUIN, 6, R.string.s3_4),
	S4_1(S4_1.class, R.drawable.background_sand, R.drawable.background_sand_foreground, 0.7261411F, 55, 4, Sidekicks.ARMY_ANTS, 7, R.string.s4_1),
	S4_2(S4_2.class, R.drawable.background_sand, R.drawable.background_sand_foreground, 0.7261411F, 60, 4, Sidekicks.ARMY_ANTS, 8, R.string.s4_2),
	S4_3(S4_3.class, R.drawable.background_sand, R.drawable.background_sand_foreground, 0.7261411F, 65, 4, Sidekicks.ARMY_ANTS, 9, R.string.s4_3),
	S4_4(S4_4.class, R.drawable.background_sand, R.drawable.background_sand_foreground, 0.7261411F, 70, 4, Sidekicks.ARMY_ANTS, 10, R.string.s4_4),
	S5_1(S5_1.class, R.drawable.background_evil, R.drawable.background_evil_foreground, 0.7844037F, 60, 5, Sidekicks.BABY_BEAVER, 10, R.string.s5_1),
	S5_2(S5_2.class, R.drawable.background_evil, R.drawable.background_evil_foreground, 0.7844037F, 65, 5, Sidekicks.BABY_BEAVER, 11, R.string.s5_2),
	S5_3(S5_3.class, R.drawable.background_evil, R.drawable.background_evil_foreground, 0.7844037F, 70, 5, Sidekicks.BABY_BEAVER, 12, R.string.s5_3),
	S5_4(S5_4.class, R.drawable.background_evil, R.drawable.background_evil_foreground, 0.7844037F, 75, 5, Sidekicks.BABY_BEAVER, 13, R.string.s5_4);
	
	/**
	 * Counts badges not locked for this stage, divides that count by 3 with integer division, then
	 * divides badgePoints by the result as a float; for example 9 unlocked badges give 3, and 7
	 * points give an average of about 2.33.
	 */
	public float badgeScore(int badgePoints, Badges[] badges, int goldBadges, Activity activity) {
		
		int totalBadges = 0;
		
		for (int i=0; i<badges.length; i++)
			if (!badges[i].isLocked(this))
				totalBadges++;
		
		// Integer division truncates, so 7 unlocked badges count as 2 and 2 unlocked badges count
		// as 0.
		totalBadges /= 3;
		
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		
		
		float tempAvgBadge = (float)badgePoints/totalBadges;
		// Best average stored earlier for this stage and playthrough; 0 means no result has been
		// saved yet.
		float avgBadge = getAvgBadge(prefs.getPlaying());
		
		// These replay counters use fixed keys, so they are shared across every stage and
		// playthrough.
		int replayDenom = prefs.getInt("000075", 0);
		int replayNumer = prefs.getInt("000076", 0);
		
		// The analytics label is the stage index plus 20 per play, so stage 3 on play 1 is labeled
		// "23".
		AnalyticsCollection.STAGE_PERFORMANCE.postEventData((int)(tempAvgBadge * 100.0f), activity, ""+(getStageNumber() + 20*XP.INSTANCE.getPlays()));
				
		// The denominator grows on a first attempt (no stored average) that scores below 3.
		if (avgBadge <= 0 && tempAvgBadge < 3.0F) 
			replayDenom++;
		// The numerator grows on a replay of a stage whose best is still below 3, and the ratio is
		// posted as a percentage: 2 over 4 posts 50.
		if (avgBadge < 3.0F && avgBadge > 0) {
			replayNumer++;
			AnalyticsCollection.XP_REPLAY.postEventData( (replayNumer*100)/replayDenom, activity);
		}
		
		prefs.edit().putInt("000075", replayDenom).apply();
		prefs.edit().putInt("000076", replayNumer).apply();
		
		
		// Only an improvement overwrites the stored best, under the same key that getAvgBadge
		// reads.
		if (tempAvgBadge > avgBadge) {
			avgBadge = tempAvgBadge;
			prefs.edit().putFloat(this.name() + "000001" + prefs.getPlaying(), avgBadge).apply();
		}
		
		Achievements.INSTANCE.setProgress(goldBadges, Achievements.Achievement.FIRST_PERFECT);
		
		Log.w(this.getClass().getName(), "avgBadge: " + avgBadge);
		Log.w(this.getClass().getName(), "totalBadges: " + totalBadges);
		
		// Returns this run's average, not the stored best.
		return tempAvgBadge;
	}
	
	public int getStageMetric() {
		return stageMetric;
	}
	
	/**
	 * Asks XP for this stage's value using the 1-based stage number, and also caches the result in
	 * score.
	 */
	public int getBaseScore(int currentPlays) {
		score = XP.INSTANCE.stageXP(getStageNumber() + 1, currentPlays);
		return score;
	}
	
	public int getBaseAmmo() {
		// Scales by one plus the upgrade multiplier and truncates: 60 with a 0.25 multiplier gives
		// 75. Zone 2 stages start at 0, so they stay at 0 for any multiplier.
		return (int)(baseAmmo*(1+Upgrades.Values.SPECIAL_START_AMMO.getMultiplier())); 
	}
	
	/**
	 * Linear search over values(), which yields the same number as ordinal().
	 */
	public int getStageNumber() {
		Stages[] stages = values();
		
		for (int i=0; i<stages.length; i++) {
			if (this == stages[i])
				return i;
		}
		
		// Only reached if this were missing from values(), which cannot happen for an enum
		// constant.
		return 0;
	}
	
	/**
	 * Looks up a localized label for the standing bucket; getStanding only returns 0 to 4, so
	 * "err" is only a placeholder that is always replaced.
	 */
	public String getOverallTxt(float averageBadge, boolean maxBadge) {
		String overall = "err";
		Resources resource = BeaverApp.getContext().getResources(); 
		
		switch(getStanding(averageBadge)) {
			case 0 : 
				overall = resource.getString(R.string.bad);
				break;
			case 1 : 
				overall= resource.getString(R.string.bronze);
				break;
			case 2 :
				overall=  resource.getString(R.string.silver);
				break;
			case 3 : 
				overall= resource.getString(R.string.gold);
				break;
			case 4 :
				overall = resource.getString(R.string.perfect); 
				break;
		} 

		return overall;
	}
	
	public int getStanding(float averageBadge ) {
		// Values of 3 or more are 4 (perfect) and values of 0 or less are 0; in between, adding
		// 0.5 before truncating rounds to the nearest: 2.4 gives 2, 2.5 gives 3.
		int standing = averageBadge >= 3? 4 : averageBadge <= 0? 0 : (int)(averageBadge + 0.5F); //to support rounding up
		return standing;
	}
	
	
	/**
	 * Chooses a color resource by standing; perfect uses the accent color.
	 */
	public int getBadgePaint(float averageBadge) {
		
		int color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.white);
		
		switch(getStanding(averageBadge)) { 
			case 0 : color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.white); break;
			case 1 : color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.bronze); break;
			case 2 : color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.silver); break;
			case 3 : color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.gold); break;
			case 4 : color = ObscuredSharedPreferences.INSTANCE.getColor(R.color.accent); break;
		} 
		
		return color;
	}
	
	
	
	/**
	 * The icon comes from the stored best average for the current playthrough, not from the
	 * arguments.
	 */
	public int getImage(int hs, int phs, int stage, boolean cheat) {
		int image;
		
		switch(getStanding(getAvgBadge(ObscuredSharedPreferences.INSTANCE.getPlaying()))) { 
		
		case 0 : image = R.drawable.graphic_ax_white_hq; break;
		case 1 : image = R.drawable.graphic_ax_bronze_hq; break;
		case 2 : image = R.drawable.graphic_ax_silver_hq; break;
		case 3 : image = R.drawable.graphic_ax_gold_hq; break;
		case 4 : image = R.drawable.graphic_ax_perfect; break;
		default : image = R.drawable.graphic_lock;
		} 
		
		// A saved in-progress run, keyed by the stage class's simple name, replaces the badge icon
		// with the restart icon.
		if (ObscuredSharedPreferences.INSTANCE.resume(stageClass.getSimpleName()))
			image = R.drawable.graphic_ax_restart_hq;
		
		return image;
	}
	
	public float getAvgBadge(int playing) {
		return ObscuredSharedPreferences.INSTANCE.getFloat(this.name() + "000001" + playing, 0);
	}
	
	public int getHighScore(int playing) {
		// The key is the constant name followed directly by the playthrough, so S1_1 on
		// playthrough 0 reads "S1_10".
		return ObscuredSharedPreferences.INSTANCE.getInt(this.name() + playing, 0);
	}
	
	public final Class stageClass;
	public final int backgroundID;
	public final int foregroundID;
	/**
	 * Fraction of the screen, between 0.62 and 0.82 in the table.
	 */
	public final float border;
	private int baseAmmo;
	private int score;
	public String stageName;
	/**
	 * Holds a zone number from 1 to 5, not a resource ID.
	 */
	public final int musicID;
	public Sidekicks defaultSidekick;
	public final int stageMetric;

	Stages(Class stageClass, int backgroundID, int foregroundID, float border, int baseAmmo, int musicID, Sidekicks sidekick, int stageMetric, int stageNameID) {
		this.stageClass = stageClass;
		this.backgroundID = backgroundID;
		this.foregroundID = foregroundID;
		this.border = border;
		this.baseAmmo = baseAmmo;
		this.defaultSidekick = sidekick;
		this.stageMetric = stageMetric;
		this.musicID = musicID;
		// The name is resolved once, when the enum class loads, so
		// ObscuredSharedPreferences.INSTANCE must be usable before Stages is first touched.
		this.stageName = ObscuredSharedPreferences.INSTANCE.getString(stageNameID);
	}
	
	public int getMusicID() {
		return musicID;
	}
}
