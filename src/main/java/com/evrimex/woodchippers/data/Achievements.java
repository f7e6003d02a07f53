/*
 * Tracks the game's achievements: per-achievement progress counters, completion flags and reward
 * payouts, all stored in ObscuredSharedPreferences. Game code reports numbers through badgeCheck,
 * check, xpCheck, updateSmrtProgress, the kill counters or checkAchievement. These go through
 * setProgress or updateProgress, which store a clamped counter and then hand the value to
 * checkAch. checkAch decides whether the achievement unlocks and calls unlockAchievement, which
 * pays rewards through Upgrades and XP, shows a toast and queues a Google Play Games unlock.
 * startupCheck later sends queued unlocks once a connected GoogleApiClient is available, and
 * setActivity must be called first for toasts to appear.
 */
package com.evrimex.woodchippers.data;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Single-constant enum used as a process-wide singleton; the two kill counters live only in
 * memory, and load seeds the army-ant count from a caller-supplied value.
 */
public enum Achievements {

	INSTANCE;

	/**
	 * Each constant holds its strings, resolved once from resources when the enum is initialised,
	 * so BeaverApp.getContext() must already return a context by then.
	 */
	public enum Achievement {
        // Social Milestones
		FACEBOOK(R.string.ach_fb, R.string.ach_fb_info, R.string.achievement_like_woodchippers_on_facebook, R.drawable.ui_button_fb,
				3000, 0, 0, 0, "NONE", 1),
		GPLUS(R.string.ach_gp, R.string.ach_gp_info, R.string.achievement_follow_woodchippers_on_google, R.drawable.ui_button_gplus,
                3000, 0, 0, 0, "NONE", 1),
		TWITTER(R.string.ach_twitter, R.string.ach_twitter_info, R.string.achievement_follow_woodchippers_on_twitter, R.drawable.ui_button_twitter,
                3000, 0, 0, 0, "NONE", 1),
		// Badges
        HEALTH(R.string.ach_health, R.string.ach_health_info, R.string.achievement_golden_health, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.HEALTH_2.getThreshhold(), "achHealth"),
        ACCURACY(R.string.ach_shooter, R.string.ach_shooter_info, R.string.achievement_golden_accuracy, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.ACCURACY_2.getThreshhold(), "achAccuracy"),
        AMMO(R.string.ach_ammo, R.string.ach_ammo_info, R.string.achievement_golden_ammo, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.AMMO_2.getThreshhold(), "achAmmo"),
        MULTI(R.string.ach_multi, R.string.ach_multi_info, R.string.achievement_golden_hit, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.MULTI_HIT_2.getThreshhold(), "achMulti"),
        STREAK(R.string.ach_streak, R.string.ach_streak_info, R.string.achievement_golden_streak, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.HIT_STREAK_2.getThreshhold(), "achStreak"),
        FIRE(R.string.ach_fire, R.string.ach_fire_info, R.string.achievement_golden_fire, R.drawable.graphic_achievement_badges,
                5000, 2500, 0, 0, "NONE", Badges.FIRE_KILLS_2.getThreshhold(), "achFire"),
        GOLD_BEAVER(R.string.ach_gold_beaver, R.string.ach_gold_beaver_info, R.string.achievement_golden_beaver, R.drawable.graphic_achievement_badges,
                25000, 12500, 0, 0, "NONE", 20, "achAllGold"),
        FIRST_PERFECT(R.string.ach_perfect_start, R.string.ach_perfect_start_info, R.string.achievement_domination, R.drawable.graphic_ax_perfect,
                10000, 5000, 0, 0, "NONE", 6, "achPerfectStart"),
		BADASS_BEAVER(R.string.ach_badass_beaver, R.string.ach_badass_beaver_info, R.string.achievement_bad_beaver, R.drawable.graphic_ax_perfect,
                50000, 25000, 0, 0, "NONE", 20, "achAllPerfect"),
		//Milestones
        COMPLETE_FIRST_WAVE(R.string.ach_wave_one, R.string.ach_wave_one_info, R.string.achievement_objective_complete, R.drawable.graphic_achievement_milestone, 1000, 1000, 0, 0,
                "S1_1", 1),
        COMPLETE_TWO_ZONES(R.string.ach_two_zones, R.string.ach_two_zones_info, R.string.achievement_i_guess_its_a_start, R.drawable.graphic_achievement_milestone,
                3500, 3500, 0, 0, "NONE", 2, "achtwo"),
        COMPLETE_FOUR_ZONES(R.string.ach_four_zones, R.string.ach_four_zones_info, R.string.achievement_not_bad_not_bad, R.drawable.graphic_achievement_milestone,
                5000, 5000, 0, 0, "NONE", 4, "achfour"),
        COMPLETE_SIX_ZONES(R.string.ach_six_zones, R.string.ach_six_zones_info, R.string.achievement_making_progress, R.drawable.graphic_achievement_milestone,
                8500, 8500, 0, 0, "NONE", 6, "achsix"),
        COMPLETE_EIGHT_ZONES(R.string.ach_eight_zones, R.string.ach_eight_zones_info, R.string.achievement_i_have_the_power, R.drawable.graphic_achievement_milestone,
                13500, 13500, 0, 0, "NONE", 8, "acheight"),
        BONFIRE(R.string.ach_bonfire, R.string.ach_bonfire_info, R.string.achievement_bonfire, R.drawable.graphic_achievement_milestone,
                16500, 16500, 0, 0, "NONE", 1000, "achFireProgress"),
        /**
         * Uses the twelve-argument constructor with playthrough 0, so checkAch unlocks it only
         * while XP.INSTANCE.getPlays() returns 0.
         */
        COMPLETE_FIRST_PLAY(R.string.ach_first_play, R.string.ach_first_play_info, R.string.achievement_better_luck_next_time, R.drawable.graphic_achievement_milestone,
                0, 12000, 12000, 0, 0, "NONE", 20, "achFirstPlay"),
        /**
         * Arguments bind to the eleven-argument constructor that takes a playthrough (1) and no
         * progress key, because the tenth argument is the String; money 50000, shields 1.
         */
        COMPLETE_GAME(R.string.ach_game_done, R.string.ach_game_done_info, R.string.achievement_the_end, R.drawable.graphic_achievement_milestone, 
        		1, 50000, 0, 1, 0, "NONE", 1 ),
        SHARP(R.string.ach_sharp, R.string.ach_sharp_info, R.string.achievement_sharp_shooter, R.drawable.graphic_achievement_100,
                12500, 6500, 0, 0, "NONE", 100, "achSharp"),
        PURIST(R.string.ach_purist, R.string.ach_purist_info, R.string.achievement_purist, R.drawable.graphic_achievement_100,
                7500, 4000, 0, 0, "NONE", 100, "achPurist"),
        SUPER_STREAK(R.string.ach_super_streak, R.string.ach_super_streak_info, R.string.achievement_super_streak_superstreaky, R.drawable.graphic_achievement_100,
                15000, 7500, 0, 0, "NONE", 100, "achSuperStreak"),
        SUPER_FIRE(R.string.ach_super_fire, R.string.ach_super_fire_info, R.string.achievement_forest_fire, R.drawable.graphic_achievement_100,
                22500, 11500, 0, 0, "NONE", 75, "achSuperFire"),
        SUPER_MULTI(R.string.ach_super_multi, R.string.ach_super_multi_info, R.string.achievement_clearcutter, R.drawable.graphic_achievement_100,
                7500, 4000, 0, 0, "NONE", 20, "achSuperMulti"),
        // Simple 100s Misc
        FACTORY(R.string.ach_factory, R.string.ach_factory_info, R.string.achievement_sweatshop_runner, R.drawable.graphic_achievement_100,
                15000, 0, 0, 0, "NONE", 50, "achFactory"),
        PENGUIN(R.string.ach_penguin, R.string.ach_penguin_info, R.string.achievement_thanks_grumpy, R.drawable.graphic_achievement_100,
                25000, 0, 0, 0, "NONE", 10, "achPenguin"),
        ARMY_ANTS(R.string.ach_army_ants, R.string.ach_army_ants_info, R.string.achievement_there_goes_my_accuracy_badge, R.drawable.graphic_achievement_100,
                40000, 0, 0, 0, "NONE", 1, "achArmyAnts"),
        BABY_BEAVER(R.string.ach_baby_beaver, R.string.ach_baby_beaver_info, R.string.achievement_widdle_awsonist, R.drawable.graphic_achievement_100,
                20000, 0, 0, 0, "NONE", 25, "achBabyBeaver"),
        /**
         * Its counter target is 500000, but getProgressString shows both numbers divided by 100.
         */
        BEAVERBOT(R.string.ach_beaverbot, R.string.ach_beaverbot_info, R.string.achievement_i_beaverbot, R.drawable.graphic_achievement_100,
                0, 12500, 0, 0, "NONE", 500000, "achBeaverBot"),
        BUZZSAW(R.string.ach_buzzsaw, R.string.ach_buzzsaw_info, R.string.achievement_to_infinity_and_beyond, R.drawable.graphic_achievement_100,
                0, 12500, 0, 0, "NONE", 1, "achBuzzsaw"),
        NINJA_STAR(R.string.ach_ninja_star, R.string.ach_ninja_star_info, R.string.achievement_hattori_hanzo, R.drawable.graphic_achievement_100,
                0, 12500, 0, 0, "NONE", 2000, "achNinjaStar"),
        GRENADE(R.string.ach_grenade, R.string.ach_grenade_info, R.string.achievement_cherry_bomb, R.drawable.graphic_achievement_100,
                0, 12500, 0, 0, "NONE", 500, "achGrenade"),
		// Easter Eggs
        NO_READ(R.string.ach_no_read, R.string.ach_no_read_info, R.string.achievement_why_wont_it_read, R.drawable.graphic_achievement_easter,
        		-1000, 0, 0, 0, "NONE", 25, "achNoRead"),
        BAD_FEELING(R.string.ach_bad_feeling, R.string.ach_bad_feeling_info, R.string.achievement_the_circle_of_life, R.drawable.graphic_achievement_easter,
                0, 0, 1, 0, "NONE", 5, "achFeeling"),
        LUMBERJACK(R.string.ach_lumberjack, R.string.ach_lumberjack_info, R.string.achievement_lumberjack, R.drawable.graphic_achievement_easter,
                0, 12500, 0, 0, "NONE", 10, "achLumberjack"),
        SMRT(R.string.ach_i_am_so_smrt, R.string.ach_i_am_so_smrt_info, R.string.achievement_i_am_so_smrt, R.drawable.graphic_achievement_easter,
                0, 0, 0, 1, "NONE", 5, "achSmrt"),
        DAILY_BEAVER(R.string.ach_daily_beaver, R.string.ach_daily_beaver_info, R.string.achievement_the_daily_beaver, R.drawable.graphic_achievement_bucks,
                0, 0, 0, 1, "NONE", 14, "achDailyBeaver"),
		BLING_BEAVER(R.string.ach_bling_beaver, R.string.ach_bling_beaver_info, R.string.achievement_bling_beaver, R.drawable.graphic_achievement_bucks,
                0, 0, 1, 1, "NONE", 1000000, "achBling"),
        XP_LEVEL_FIVE(R.string.ach_xp_five, R.string.ach_xp_five_info, R.string.achievement_lodge_protector, R.drawable.graphic_achievement_xp,
        		60000, 0, 1, 0, "NONE", 750000, "achXP5");
        
        /**
         * Rewards are paid as-is by unlockAchievement; a zero field is skipped in the reward text,
         * and a negative one (NO_READ's money) is still shown and paid.
         */
        public String achievementName; public String achievementInfo; public String achievementKey; public int graphic;
        public int moneyReward; public int xpReward; public int shields; public int ammoPacks; public String firstStringCondition; 
        /**
         * playthrough -1 means any playthrough. firstIntCondition is the count needed to unlock
         * and also the cap that setProgress clamps the stored counter to.
         */
        public int firstIntCondition; public int playthrough;
        /**
         * Key of the stored counter. Constants built without one get the literal "NONE", which
         * getProgressString and checkAch test for to skip counter handling.
         */
        public String progressKey;
        private int progress;

        /**
         * This and the next two constructors fill in defaults: playthrough -1 when none is given
         * and progress key "NONE" when none is given.
         */
        private Achievement(int name, int info, int key, int icon, int play, int money, int xp, int sh, int ap, String strCon, int intCon) {
            this(name, info, key, icon, play, money, xp, sh, ap, strCon, intCon, "NONE");
        }

        private Achievement(int name, int info, int key, int icon, int money, int xp, int sh, int ap, String strCon, int intCon) {
			this(name, info, key, icon, -1, money, xp, sh, ap, strCon, intCon, "NONE");
		}

        private Achievement(int name, int info, int key, int icon, int money, int xp, int sh, int ap, String strCon, int intCon, String prog) {
            this(name, info, key, icon, -1, money, xp, sh, ap, strCon, intCon, prog);
        }
		
        private Achievement(int name, int info, int key, int icon, int play, int money, int xp, int sh, int ap, String strCon, int intCon, String prog){
        	achievementName = BeaverApp.getContext().getResources().getString(name);
			achievementInfo = BeaverApp.getContext().getResources().getString(info);
            achievementKey = BeaverApp.getContext().getResources().getString(key);
			graphic = icon;
			moneyReward = money;
			xpReward = xp;
			shields = sh;
			ammoPacks = ap;
			firstStringCondition = strCon;
			firstIntCondition = intCon;
            playthrough = play;
			// the outer prefs field is not yet assigned while the constants are built
			progress = ObscuredSharedPreferences.INSTANCE.getInt(prog, 0);
            progressKey = prog;
		}

        /**
         * Rereads the stored counter and refreshes the cached field; getProgressString reads only
         * that cached field.
         */
        public int getProgress() {
            progress = prefs.getInt(progressKey, 0);
            return progress;
        }

        /**
         * BEAVERBOT example: stored 123456 and target 500000 give "1,234/5,000", formatted with US
         * grouping.
         */
        public String getProgressString() {
            String tempProgress;

            if (progressKey.contains("NONE")) {
                if (isComplete()) tempProgress = "1/1";
                else tempProgress = "0/1";
            } else {
                int pg = progress;
                int max = firstIntCondition;

                if (this == BEAVERBOT) {
                    pg = pg / 100;
                    max = max / 100;
                }

                tempProgress = NumberFormat.getNumberInstance(Locale.US).format(pg)
                        + "/" + NumberFormat.getNumberInstance(Locale.US).format(max);
            }

            return tempProgress;
        }

		/**
		 * Completion is keyed by the resource-derived achievement key, the same key
		 * unlockAchievement sets and Play Games receives.
		 */
		public boolean isComplete(){
			return prefs.getBoolean(achievementKey, false);
		}
		
		/**
		 * Flag stored under the constant's name plus a fixed suffix; unlockAchievement sets it and
		 * clearNewlyCompleted clears it.
		 */
		public boolean isNewlyCompleted(){
			return prefs.getBoolean((name() + "000080"), false);
		}
		
		/**
		 * Writing the reloaded value back through setProgress also clamps a stored value above the
		 * target, e.g. BONFIRE 1200 becomes 1000.
		 */
		public void refresh() {
            progress = prefs.getInt(progressKey, 0);
			setProgress(progress);
		}

        /**
         * The cached progress field is left unchanged, so getProgressString shows the old count
         * until getProgress or refresh reloads it.
         */
        public void resetProgress() {
            prefs.edit().putBoolean(achievementKey, false).apply();
            prefs.edit().putInt(progressKey, 0).apply();
        }
		
		public void setNewlyCompleted(boolean toggle){
			prefs.edit().putBoolean((name() + "000080"), toggle).apply();
		}
		
		/**
		 * Clamps to firstIntCondition, e.g. SMRT (target 5) given 7 stores 5. The caller still
		 * passes the unclamped value to checkAch, where count >= target still holds.
		 */
		public void setProgress(int pg){
			if (pg >= firstIntCondition) progress = firstIntCondition;
			else progress = pg;
			
			prefs.edit().putInt(progressKey, progress).apply();
		}
	}
	
	/**
	 * Static, so each Achievement method can reach it through the outer class once the outer class
	 * is initialised.
	 */
	private static final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Upgrades upgrades = Upgrades.INSTANCE;
	private final XP xp = XP.INSTANCE;
	
	private static final int BUZZSAW_TREE_KILLS_CONDITION = 8;
	private static final int ARMY_ANTS_KILLS_CONDITION = 100;
	
	private int armyAntsKills = 0;
	private int buzzsawTreeKills = 0;
	
	/**
	 * Cached copy of all constants in declaration order, used by the loops that refresh, clear,
	 * scan or sync every achievement.
	 */
	private final Achievement[] ach = Achievement.values();
	private Activity activity;

	/**
	 * Unlocks only if all of these hold: not yet complete, the string condition matches, the
	 * playthrough matches the current play count or is -1, and count reaches firstIntCondition.
	 * The string-only overload passes -1, so it passes the count test only when firstIntCondition
	 * is -1 or lower.
	 */
	private void checkAch(Achievement achievement, String condition, int count){
        if (!achievement.isComplete() && condition.equals(achievement.firstStringCondition)){
            if (achievement.playthrough == XP.INSTANCE.getPlays() || achievement.playthrough == -1){
                if (count >= achievement.firstIntCondition){
                    // Counter-less achievements skip the write so the shared "NONE" preference is
                    // not touched here.
                    if (!achievement.progressKey.contains("NONE"))
                        achievement.setProgress(count);

                    unlockAchievement(achievement);
                }
            }
        }
    }
	
	/**
	 * Takes one run's badge stats; setProgress keeps only the highest value reported so far for
	 * each achievement.
	 */
	public void badgeCheck(int accuracy, int ammo, int health, int mult, int streak, int fire) {
        //Badge Gold Checks
        setProgress(ammo, Achievement.PURIST);
        setProgress(accuracy, Achievement.SHARP);
        setProgress(mult, Achievement.SUPER_MULTI);
        setProgress(streak, Achievement.SUPER_STREAK);
        setProgress(fire, Achievement.SUPER_FIRE);
        //Bronze and Silver Checks
        setProgress(accuracy, Achievement.ACCURACY);
        setProgress(ammo, Achievement.AMMO);
        setProgress(health, Achievement.HEALTH);
        setProgress(mult, Achievement.MULTI);
        setProgress(streak, Achievement.STREAK);
        setProgress(fire, Achievement.FIRE);
        // BONFIRE adds up fire across calls instead of keeping the best: 30 per call crosses its
        // 1000 target on the 34th call (1020, stored as 1000).
        updateProgress(fire, Achievement.BONFIRE);
	}
	
	/**
	 * Scans every stage for the active playthrough and counts how many reach at least a 3-star
	 * standing (gold) or 4 (all badges), plus how many have been completed.
	 */
	public void check() {
        Stages[] stage = Stages.values();
        int allBadgeAwards = 0, allGoldAwards = 0, allSilverAwards = 0, allBronAwards = 0, completes = 0;

        for (int i = 0; i < stage.length; i++) {
            // The switch counts cumulatively, so a 4-star stage also counts toward the gold,
            // silver and bronze tallies.
            int stars = stage[i].getStanding(stage[i].getAvgBadge(prefs.getPlaying()));

            switch (stars) {
                case 1:
                    allBronAwards++;
                    break;
                case 2:
                    allBronAwards++;
                    allSilverAwards++;
                    break;
                case 3:
                    allBronAwards++;
                    allSilverAwards++;
                    allGoldAwards++;
                    break;
                case 4:
                    allBronAwards++;
                    allSilverAwards++;
                    allGoldAwards++;
                    allBadgeAwards++;
                    break;
                default:
                    break;
            }

            // A stage counts as complete when its stored value for the current playthrough (stage
            // name plus prefs.getPlaying()) is above zero.
            if (prefs.getInt(stage[i].name() + prefs.getPlaying(), 0) > 0) completes++;
        }

        setProgress(completes, Achievement.COMPLETE_FIRST_PLAY);
        // The stage count is divided by four and truncated, so 9 completed stages give 2, enough
        // for COMPLETE_TWO_ZONES but not for COMPLETE_FOUR_ZONES.
        setProgress((int) (completes / 4f), Achievement.COMPLETE_TWO_ZONES);
        setProgress((int) (completes / 4f), Achievement.COMPLETE_FOUR_ZONES);
        setProgress((int) (completes / 4f), Achievement.COMPLETE_SIX_ZONES);
        setProgress((int) (completes / 4f), Achievement.COMPLETE_EIGHT_ZONES);

        setProgress(allGoldAwards, Achievement.GOLD_BEAVER);

        setProgress(allBadgeAwards, Achievement.BADASS_BEAVER);

        Log.w(getClass().getName(), "BA progress: " + allBadgeAwards);
	}
	
	/**
	 * Uses the "NONE" condition, so it never unlocks an achievement with a named condition such as
	 * COMPLETE_FIRST_WAVE's "S1_1"; that needs the three-argument overload with a count of at
	 * least 1.
	 */
	public void checkAchievement(Achievement achievement, int myInt){
		checkAch(achievement, "NONE", myInt);
	}
	
	public void checkAchievement(Achievement achievement, String myString){
		checkAch(achievement, myString, -1);
	}

    public void checkAchievement(Achievement achievement, String myString, int myInt) { checkAch(achievement, myString, myInt); }
	
	public void clearNewlyCompleted(){
		for (int i = 0; i < ach.length; i++){
			ach[i].setNewlyCompleted(false);
		}
	}

    public int getArmyAntsKills() {
        return armyAntsKills;
    }

    public void incrementArmyAntsKills(){
        armyAntsKills++;
    }
	
	/**
	 * From the 8th call on, each call adds 1 to BUZZSAW, whose target is 1, so the 8th unlocks it.
	 * Later calls do nothing because updateProgress skips completed achievements, and the counter
	 * keeps rising until resetBuzzsawTreeKills.
	 */
	public void incrementBuzzsawTreeKills(){
		buzzsawTreeKills++;
		if(buzzsawTreeKills >= BUZZSAW_TREE_KILLS_CONDITION){
			updateProgress(1, Achievement.BUZZSAW);
		}
	}

    /**
     * Returns true once 100 kills are recorded. Every call also posts the current
     * count to analytics.
     */
    public boolean isArmyAntsKillsComplete() {
        AnalyticsCollection.ARMY_ANTS.postEventData(armyAntsKills, activity);
        return armyAntsKills >= ARMY_ANTS_KILLS_CONDITION;
    }

    public boolean isNewlyCompleted(){
		for (int i = 0; i < ach.length; i++){
			if (ach[i].isNewlyCompleted()) return true;
        }
        return false;
    }

    public void load(int kills) { armyAntsKills = kills; }
	
	public void refresh() {
		for(int i = 0; i < ach.length; i++){
			ach[i].refresh();
		}
	}

    public void resetArmyAntsKills() {
        armyAntsKills = 0;
    }
	
	public void resetBuzzsawTreeKills() {
		buzzsawTreeKills = 0;
	}
	
	/**
	 * Builds a comma-separated list of the non-zero rewards in the order money, XP, shields, ammo
	 * packs, e.g. money 5000 and XP 2500 give "5,000 <money text>, 2,500 <xp text>".
	 */
	public String reward(Achievement tAch, boolean html){
		
		int moneyR = tAch.moneyReward;
        int xpR = tAch.xpReward;
        int shieldR = tAch.shields;
        int packR = tAch.ammoPacks;
        
        String[] rewards = {"", "", "", ""};
		
		if (moneyR != 0) {
            rewards[0] = NumberFormat.getNumberInstance(Locale.US).format(moneyR)
			+ " " + prefs.getString(R.string.moneyGained);
			
		    // With html set, each part is wrapped in an HTML font tag with its own colour, so
		    // the result must be rendered as HTML.
		    if (html) rewards[0] = "<font color=" + "#2d96ff" + ">" + rewards[0] + "</font>";
		}
		
		if (xpR != 0){
			
			rewards[1] = NumberFormat.getNumberInstance(Locale.US).format(xpR)
			+ " " + prefs.getString(R.string.xpGained);
			
			if (html) rewards[1] = "<font color=" + "#CC6600" + ">" + rewards[1] + "</font>";
		}
		
		if (shieldR != 0){
			rewards[2] = shieldR + " " + prefs.getString(R.string.shields);
			if (html) rewards[2] = "<font color=" + "#1AC53E" + ">" + rewards[2] + "</font>";
		}
		
		if (packR != 0){
			rewards[3] = packR + " " + prefs.getString(R.string.ammoPacks);
			if (html) rewards[3] = "<font color=" + "#FFFF00" + ">" + rewards[3] + "</font>";
		}
		
		String rewardText = "";

        // Empty slots add nothing, and the first non-empty one gets no leading comma.
        for (String aReward : rewards) {
            rewardText += rewardText.isEmpty() || aReward.isEmpty() ? aReward : ", " + aReward;
        }
		
		return rewardText;
	}
	
	public void setActivity(Activity a){ activity = a; }

    /**
     * Only raises progress, so a lower report, such as a worse run, is ignored. The unlock check
     * receives the raw value rather than the clamped one.
     */
    public void setProgress(int pg, Achievement ach){
        if (!ach.isComplete() && pg > ach.getProgress()){
            ach.setProgress(pg);
            checkAchievement(ach, pg);
        }
    }
	
	/**
	 * Does nothing until setActivity has supplied an activity. The toast is posted to the UI
	 * thread so callers may run on any thread.
	 */
	public void showToast(final CharSequence text) {
		if(activity != null)activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
	}

    /**
     * Sends every unlock queued by unlockAchievement to Play Games and clears its pending flag.
     * When the client is not connected nothing is sent and the flags stay for a later call.
     */
    public void startupCheck(GoogleApiClient g){
        if (g.isConnected()) {
            for (int i = 0; i < ach.length; i++) {
                if (prefs.getBoolean("000077" + ach[i].achievementKey, false)) {
					Games.Achievements.unlock(g, ach[i].achievementKey);
					prefs.edit().putBoolean("000077" + ach[i].achievementKey, false).apply();
				}
			}
		}
	}
	
	/**
	 * Does not check isComplete itself, and each call pays the rewards again, so callers check
	 * first as checkAch does.
	 */
	public void unlockAchievement(Achievement tAch) {
		String tKey = tAch.achievementKey;
		int tMoney  = tAch.moneyReward;
        int tExp = tAch.xpReward;
        int tShields = tAch.shields;
        int tPacks = tAch.ammoPacks;
		
		Resources resources = BeaverApp.getContext().getResources();

		// Sets the local completion flag and a pending-sync flag under a fixed prefix plus the
		// same key; startupCheck reads and clears the latter.
		prefs.edit().putBoolean(tKey, true).apply();
		prefs.edit().putBoolean(("000077" + tAch.achievementKey), true).apply();
		tAch.setNewlyCompleted(true);
		upgrades.addMoney(tMoney);
        upgrades.awardShield(tShields);
        upgrades.awardAmmoPack(tPacks);
		xp.addXP(tExp);
        showToast(resources.getString(R.string.achUnlocked) + " " + tAch.achievementName + "! " + reward(tAch, false));
		MusicManager.INSTANCE.levelUp(); //achievement sound
	}

    /**
     * Adds the increment to the stored counter rather than replacing it. The clamped sum is
     * stored, and the unclamped sum is what checkAch tests.
     */
    public void updateProgress(int incProgress, Achievement ach){
        if (!ach.isComplete()){
            int pg = ach.getProgress();
            pg += incProgress;
            ach.setProgress(pg);
            checkAchievement(ach, pg);
        }
    }
	
	/**
	 * The stored progress is the number of consecutive correct presses in the sequence below. A
	 * correct press advances it, and any wrong press resets to 0, even one that matches the first
	 * element.
	 */
	public void updateSmrtProgress(int pressed) {
        Achievement ach = Achievement.SMRT;
		if(!ach.isComplete()){
			int progress;
			// Example: presses 2, 1, 4 leave progress 3; then 5 and 3 reach 5, the target, and
			// unlock SMRT.
			int[] SMRT = {2, 1, 4, 5, 3};
			
			progress = ach.getProgress();
			
			// A stored count already at the sequence length restarts the sequence instead of
			// indexing past the array.
			if(progress >= SMRT.length) progress = 0;
			else if (SMRT[progress] == pressed){
				progress++;
			} else progress = 0;
				
			// The press sound plays on every press except the one that completes the sequence,
			// where unlockAchievement plays its own sound.
			if (progress < SMRT.length) MusicManager.INSTANCE.zonePress();

			ach.setProgress(progress);
			checkAchievement(ach, progress);

			Log.w(getClass().getName(), "Zone Progress: " + progress);
			Log.w(getClass().getName(), "Zone Pressed: " + pressed);
		}
	}

	/**
	 * Adds each amount to XP_LEVEL_FIVE's running total, which unlocks at 750000.
	 */
	public void xpCheck(int xpInt) {
		updateProgress(xpInt, Achievement.XP_LEVEL_FIVE);
	}
}
