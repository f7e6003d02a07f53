package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;

import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance holding the player's Beaver Bucks and the upgrade levels; like XP, its
 * constructor loads the stored values, so preferences must be usable before first access.
 */
public enum Upgrades
{
	INSTANCE;
	
	// each earned badge level adds this share of the stage's base score
	private static final int BADGE_SHARE = 6;
	
	private final ObscuredSharedPreferences prefs;
	private int money, totalMoney, xpGain, moneyGain;
	
	
	Upgrades()
	{
		prefs = ObscuredSharedPreferences.INSTANCE;
		refresh();
	}
	
	
	// true when some upgrade can be bought now
	public boolean affordableUpgradeAct()
	{
		for (Values v : Values.values())
			if (isUpgradeable(v))
				return true;
		
		return false;
	}
	
	
	// add (or with a negative amount take) bucks; the balance never goes below 0
	public void addMoney(int amount)
	{
		money += amount;
		totalMoney += amount;
		
		if (money < 0)
		{
			totalMoney -= money;
			money = 0;
		}
		
		prefs.edit().putInt(prefs.moneyAvailable_int, money).putInt(prefs.totalMoney_int, totalMoney).apply();
	}
	
	
	public void awardAmmoPack(int n) { Values.AMMO_PACK.setLevel(Values.AMMO_PACK.getCurrentLevel() + n); }
	
	
	public void awardShield(int n) { Values.SHIELDS.setLevel(Values.SHIELDS.getCurrentLevel() + n); }
	
	
	// UpgradeMenu tab to open: the tab of the first upgrade that can be bought, else 0
	public int getMenu()
	{
		for (Values v : Values.values())
			if (isUpgradeable(v))
				return v.ordinal() / 4;
		
		return 0;
	}
	
	
	public int getMoney() { return money; }
	
	
	// bucks of the last scored stage
	public int getMoneyGain() { return moneyGain; }
	
	
	// bucks earned in total less the balance, i.e. spent on upgrades and not refunded
	public int getMoneySpent() { return totalMoney - money; }
	
	
	// XP of the last scored stage (only a new high score gives XP)
	public int getXPGain() { return xpGain; }
	
	
	// the dearest next level among the open upgrades, the base of the daily reward
	public int highestGrindFactor()
	{
		int highest = 0;
		
		for (Values v : Values.values())
			if (!v.isConsumable() && v.getUnlocked())
				highest = Math.max(highest, v.getCost(v.getCurrentLevel()));
		
		return highest;
	}
	
	
	public boolean isUpgradeable(Values v)
	{
		return !v.isConsumable() && v.getUnlocked() && !v.outOfBounds() && money >= v.getCost(v.getCurrentLevel());
	}
	
	
	// take the cost of the next level and raise the level by one
	public boolean purchaseUpgrade(Values v)
	{
		if (!isUpgradeable(v))
			return false;
		
		money -= v.getCost(v.getCurrentLevel());
		prefs.edit().putInt(prefs.moneyAvailable_int, money).apply();
		v.setLevel(v.getCurrentLevel() + 1);
		
		return true;
	}
	
	
	// update local vars from sharedprefs
	public void refresh()
	{
		money = prefs.getInt(prefs.moneyAvailable_int, 0);
		totalMoney = prefs.getInt(prefs.totalMoney_int, 0);
		
		for (Values v : Values.values())
			v.refresh();
	}
	
	
	// respec: refund what the upgrades cost and put them back to their initial levels
	public void reset()
	{
		for (Values v : Values.values())
		{
			if (v.isConsumable())
				continue;
			
			for (int l = v.getInitialLevel(); l < v.getCurrentLevel(); l++)
				money += v.getCost(l);
			
			v.setLevel(v.getInitialLevel());
		}
		
		prefs.edit().putInt(prefs.moneyAvailable_int, money).apply();
	}
	
	
	// score a won stage: base score plus a badge bonus; a new high score is kept and its
	// improvement given as XP, and the whole score is paid in bucks
	public int scoring(Stage stage, HashMap<Badges, Boolean> badges)
	{
		int base = stage.getData().getBaseScore(XP.INSTANCE.getPlays());
		int[] best = new int[Badges.values().length / 3];
		int levels = 0;
		
		// highest level earned of each badge kind (three tiers per kind, in declaration order)
		for (Map.Entry<Badges, Boolean> e : badges.entrySet())
			if (e.getValue())
				best[e.getKey().ordinal() / 3] = Math.max(best[e.getKey().ordinal() / 3], e.getKey().getLevel());
		
		for (int b : best)
			levels += b;
		
		// e.g. base 1200 with one gold and one bronze badge (4 levels) gives 1200 + 800
		int score = base + base * levels / BADGE_SHARE;
		int highScore = stage.getHighScore();
		
		xpGain = Math.max(0, score - highScore);
		moneyGain = score;
		
		if (xpGain > 0)
		{
			// the key Stage.getHighScore and Stages.getHighScore read
			prefs.edit().putInt(stage.getClass().getSimpleName() + prefs.getPlaying(), score).apply();
			XP.INSTANCE.addXP(xpGain);
			Leaderboard.INSTANCE.updateCurrentScore(Leaderboard.Leaderboards.LEADER_PROGRESS, xpGain);
		}
		
		addMoney(moneyGain);
		
		return score;
	}
	
	
	// use up the shields (one per death) and ammo packs spent in a won stage
	public void stageEnd(int deathCount, int ammoPacksUsed)
	{
		Values.SHIELDS.setLevel(Math.max(0, Values.SHIELDS.getCurrentLevel() - Math.max(0, deathCount)));
		Values.AMMO_PACK.setLevel(Math.max(0, Values.AMMO_PACK.getCurrentLevel() - Math.max(0, ammoPacksUsed)));
	}
	
	
	/**
	 * The 16 upgrades in UpgradeMenu tab order (four per tab, so ordinal / 4 is the tab), then the
	 * two consumables, whose level is the count owned. Each upgrade opens STEP more levels at each
	 * XP level listed; a 0 listed opens the first STEP from the start. For SHIELDS the XP level
	 * listed is the first one that gives a shield, and every later level gives one too.
	 */
	public enum Values
	{
		BASIC_PROJECTILE_SPEED(ObscuredSharedPreferences.INSTANCE.projectileSpeedBasic, R.string.upg_basic_speed, R.string.upg_basic_speed_info,
				R.drawable.upgrade_basic_speed, 1, .05f, 100, 0, 0, 3, 7, 11),
		BASIC_FIRING_RATE(ObscuredSharedPreferences.INSTANCE.firingRateBasic, R.string.upg_basic_rate, R.string.upg_basic_rate_info,
				R.drawable.upgrade_basic_reload_speed, 4, .05f, 100, 0, 0, 4, 8, 12),
		BASIC_AMMO_PER_KILL(ObscuredSharedPreferences.INSTANCE.ammoPerKill, R.string.upg_basic_ammo, R.string.upg_basic_ammo_info,
				R.drawable.upgrade_basic_ammo_per_kill, 9, .05f, 100, 0, 1, 5, 9, 13),
		BASIC_HEALTH_CHANCE(ObscuredSharedPreferences.INSTANCE.healthChance, R.string.upg_basic_health, R.string.upg_basic_health_info,
				R.drawable.upgrade_basic_health_chance, 13, .02f, 100, 0, 2, 6, 10, 14),
		SPECIAL_START_AMMO(ObscuredSharedPreferences.INSTANCE.startAmmo, R.string.upg_special_ammo, R.string.upg_special_ammo_info,
				R.drawable.upgrade_special_ammo_start, 2, .05f, 150, 0, 1, 4, 8, 12),
		SPECIAL_FIRING_RATE(ObscuredSharedPreferences.INSTANCE.firingRateSpecial, R.string.upg_special_rate, R.string.upg_special_rate_info,
				R.drawable.upgrade_special_reload_speed, 5, .05f, 150, 0, 2, 5, 9, 13),
		SPECIAL_CRIT_CHANCE(ObscuredSharedPreferences.INSTANCE.critChance, R.string.upg_special_crit, R.string.upg_special_crit_info,
				R.drawable.upgrade_special_crit_hit_chance, 10, .02f, 150, 0, 3, 6, 10, 14),
		SPECIAL_AMMO_USAGE(ObscuredSharedPreferences.INSTANCE.ammoUsage, R.string.upg_special_usage, R.string.upg_special_usage_info,
				R.drawable.upgrade_special_ammo_usage, 14, .05f, 150, 0, 4, 7, 11, 15),
		CHARACTER_START_HEALTH(ObscuredSharedPreferences.INSTANCE.startHealth, R.string.upg_character_health, R.string.upg_character_health_info,
				R.drawable.upgrade_character_health_start, 3, .05f, 200, 0, 1, 5, 9, 13),
		CHARACTER_FIRING_RATE_SIDEKICK(ObscuredSharedPreferences.INSTANCE.firingRateSidekick, R.string.upg_character_sidekick, R.string.upg_character_sidekick_info,
				R.drawable.upgrade_character_sidekick_reload_speed, 6, .05f, 200, 0, 2, 6, 10, 14),
		CHARACTER_DAMAGE_SHIELD(ObscuredSharedPreferences.INSTANCE.damageShield, R.string.upg_character_armor, R.string.upg_character_armor_info,
				R.drawable.upgrade_character_shield, 11, .05f, 200, 0, 3, 7, 11, 15),
		/**
		 * Its multiplier is the frenzy duration in milliseconds: one second per level.
		 */
		CHARACTER_FRENZY(ObscuredSharedPreferences.INSTANCE.frenzy, R.string.upg_character_frenzy, R.string.upg_character_frenzy_info,
				R.drawable.upgrade_character_frenzy, 15, 1000, 200, 0, 4, 8, 12, 16),
		FIRE_DAMAGE(ObscuredSharedPreferences.INSTANCE.fireDamage, R.string.upg_fire_damage, R.string.upg_fire_damage_info,
				R.drawable.upgrade_fire_damage, 8, .1f, 250, 0, 3, 6, 10, 14),
		FIRE_DURATION(ObscuredSharedPreferences.INSTANCE.fireDuration, R.string.upg_fire_duration, R.string.upg_fire_duration_info,
				R.drawable.upgrade_fire_duration, 7, .05f, 250, 0, 4, 7, 11, 15),
		FIRE_SLOW_TREES(ObscuredSharedPreferences.INSTANCE.slowTrees, R.string.upg_fire_slow, R.string.upg_fire_slow_info,
				R.drawable.upgrade_fire_slow_trees, 12, .05f, 250, 0, 5, 8, 12, 16),
		FIRE_DAMAGE_VS_FIRE(ObscuredSharedPreferences.INSTANCE.damageVsFire, R.string.upg_fire_vs_fire, R.string.upg_fire_vs_fire_info,
				R.drawable.upgrade_fire_damage_v_fire, 16, .05f, 250, 0, 6, 9, 13, 17),
		SHIELDS(ObscuredSharedPreferences.INSTANCE.shields_int, R.string.shields, R.string.upg_shields_info,
				R.drawable.graphic_purchase_shield, 23, 1, 0, 0, 1),
		/**
		 * Its increment is the ammo a pack gives for each wave of the stage. XP.repeatAward hands
		 * out no ammo packs, so it lists no XP levels (they come from achievements and the store).
		 */
		AMMO_PACK(ObscuredSharedPreferences.INSTANCE.ammoPack_int, R.string.ammoPacks, R.string.upg_ammo_pack_info,
				R.drawable.graphic_purchase_ammo_pack, 24, 10, 0, 1);
		
		// levels opened by each XP level listed
		private static final int STEP = 5;
		
		private final ObscuredSharedPreferences prefs;
		private final String key;
		private final int nameID, infoID, imageID, imageIndex, baseCost, initialLevel;
		private final float increment;
		private final int[] lvls;
		private int level, opened;
		
		
		// enum constructor
		Values(String k, int nID, int iID, int dID, int index, float inc, int cost, int initial, int ... args)
		{
			prefs = ObscuredSharedPreferences.INSTANCE;
			key = k;
			nameID = nID;
			infoID = iID;
			imageID = dID;
			imageIndex = index;
			increment = inc;
			baseCost = cost;
			initialLevel = initial;
			lvls = args;
			refresh();
		}
		
		
		// true if reaching XP level lvl opens (more levels of) this upgrade
		public boolean atLevelUp(int lvl)
		{
			if (isConsumable())
				return false;
			
			for (int i : lvls)
				if (i == lvl)
					return true;
			
			return false;
		}
		
		
		// price of buying the level after lvl: base * (lvl + 1)^1.25, down to a multiple of 10
		public int getCost(int lvl)
		{
			return isConsumable() ? 0 : (int)(baseCost * Math.pow(lvl + 1, 1.25) / 10) * 10;
		}
		
		
		public int getCurrentLevel() { return level; }
		
		
		public String getDisplayName() { return prefs.getString(nameID); }
		
		
		// CHARACTER_FRENZY's multiplier is a duration in milliseconds, the others a fraction
		public String getFactorType() { return this == CHARACTER_FRENZY ? "SECONDS" : "PERCENT"; }
		
		
		public int getImageID() { return imageID; }
		
		
		// slot in Images.XP_MENU
		public int getImageIndex() { return imageIndex; }
		
		
		public float getIncrement() { return increment; }
		
		
		public String getInfo() { return prefs.getString(infoID); }
		
		
		public int getInitialLevel() { return initialLevel; }
		
		
		// the level rounded down to a multiple of 5: UpgradeMenu lights level - getMultFive() brackets
		public int getMultFive() { return level - level % STEP; }
		
		
		public float getMultiplier() { return level * increment; }
		
		
		// preference key of the stored level
		public String getName() { return key; }
		
		
		public boolean getUnlocked() { return isConsumable() || maxUpgrade() > 0; }
		
		
		public boolean giveAmmoPack(int lvl) { return this == AMMO_PACK && lvls.length > 0 && lvl >= lvls[0]; }
		
		
		public boolean giveShield(int lvl) { return this == SHIELDS && lvls.length > 0 && lvl >= lvls[0]; }
		
		
		public boolean isConsumable() { return this == SHIELDS || this == AMMO_PACK; }
		
		
		// highest level that can be bought now
		public int maxUpgrade()
		{
			if (isConsumable())
				return Integer.MAX_VALUE;
			
			int open = opened + (lvls[0] == 0 ? STEP : 0);
			
			return Math.min(open, STEP * lvls.length);
		}
		
		
		// open STEP more levels (on reaching an XP level listed)
		public void openUpgrades()
		{
			if (isConsumable() || maxUpgrade() >= STEP * lvls.length)
				return;
			
			opened += STEP;
			prefs.edit().putInt(key + prefs.upgradeMax_int, opened).apply();
		}
		
		
		// true when every open level is bought (more need a higher XP level)
		public boolean outOfBounds() { return !isConsumable() && level >= maxUpgrade(); }
		
		
		// update local vars from sharedprefs
		public void refresh()
		{
			level = prefs.getInt(key, initialLevel);
			opened = prefs.getInt(key + prefs.upgradeMax_int, 0);
		}
		
		
		// XP level at which this is first opened or given
		public int unlockAt() { return lvls.length > 0 ? lvls[0] : 0; }
		
		
		void setLevel(int l)
		{
			level = l;
			prefs.edit().putInt(key, level).apply();
		}
	}
}
