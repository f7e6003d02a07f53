package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Single shared instance; its constructor loads the stored XP, level and play count, so
 * preferences must be usable before first access.
 */
public enum XP
{
	INSTANCE;
	
	// levels at which the buck bonus is applied
	public static final int[] buckGroups = { 5, 10, 15, 20 };
	
	private final ObscuredSharedPreferences prefs;
	private final int[] levelIDs;
	private int xp, level, plays;
	
	
	XP()
	{
		prefs = ObscuredSharedPreferences.INSTANCE;
		
		levelIDs = new int[] { 
				R.string.xp_0,
				R.string.xp_1,
				R.string.xp_2,
				R.string.xp_3,
				R.string.xp_4,
				R.string.xp_5,
				R.string.xp_6,
				R.string.xp_7,
				R.string.xp_8,
				R.string.xp_9,
				R.string.xp_terminal
		};
		
		// Runs last because refresh() needs prefs set, and calculateLevel reads the xp it loads.
		refresh();
	}
	
	
	// calculate the current level (done on initialization or XP change only)
	private int calculateLevel()
	{
		int i = 0;
		
		// Stops at the first level whose threshold exceeds xp. Thresholds are 1000 * i * i (0,
		// 1000, 4000, 9000...), so xp 4500 stops at i = 3 and returns level 2. Level 0 needs 0 XP,
		// so the result is never below 0.
		for (; xp >= getLevelXP(i); i++);
		
		return i - 1;
	}
	
	
	// increment xp (negative values also allowed) and check new level
	public void addXP(int i)
	{
		xp += i;
		
		// prevent xp being negative
		if (xp < 0)
			xp = 0;
		
		// apply to Shared Preferences
		prefs.edit().putInt("000010", xp).apply();
		
		// first level whose reward has not been given yet
		int oldLevel = level + 1;
		
		// oldLevel was taken before this, so the loop below awards every level crossed in one
		// call. Losing XP can lower the level but revokes no awards.
		level = calculateLevel();
		
		// check to see if we have reached a new level
		while (level >= oldLevel)
		{
			// actions to take on reaching a new level
			repeatAward(oldLevel);
			
			oldLevel++;
			
			// mark bonus as newly acquired
			setNewlyReached(true);
		}
		
		// increment in-game achievement progress
		Achievements.INSTANCE.xpCheck(i);
		
		// update leaderboard
		Leaderboard.INSTANCE.setCurrentScore(Leaderboard.Leaderboards.LEADER_XP, xp);
	}
	
	
	// determine if the player has just leveled up
	public boolean checkLevelUp(int prevLevel)
	{
		// Compares against the level held now, so call it after addXP with the level read before.
		return (prevLevel < getLevel()) ? true : false;
	}
	
	
	// retrieve text for a given level
	public String getInfo(int lvl)
	{
		// Levels beyond the last string ID all show the terminal text.
		return (lvl < levelIDs.length) ?
				prefs.getString(levelIDs[lvl]) : prefs.getString(levelIDs[levelIDs.length - 1]);
	}
	
	
	// get current player level
	public int getLevel() { return level; }
	
	
	// calculate minimum required XP to reach a given level
	public int getLevelXP(int i) { return 1000 * i * i; }
	
	
	// get number of times the player has played
	public int getPlays()
	{
		// getTotalPlays returns only the stored count; this also adds prefs.getPlaying().
		return plays + prefs.getPlaying();
	}
	
	
	// get % of way to next level
	public float getProgressPct()
	{
		// Fraction from 0 to 1 within the current level. At level 1 (1000 to 4000) with 2500 XP: 1
		// - 1500 / 3000 = 0.5.
		return 1 - (getLevelXP(level + 1) - getXP()) / (float)(getLevelXP(level + 1) - getLevelXP(level));
	}
	
	
	// get number of stored plays
	public int getTotalPlays() { return plays; }
	
	
	// XP for a stage: 150 * stage^1.5, scaled up by the number of plays
	public int stageXP(int stage, int currentPlays)
	{
		int constant = 150;
		float power = 1.5f;
		float playFactor = 0.75f;
		
		// Each play adds 75% of the base. Stage 4 gives 150 * 8 = 1200 with 0 plays and 2.5 * 1200
		// = 3000 with 2 plays; the result is truncated to int.
		return (int)((1 + currentPlays * playFactor) * (constant * Math.pow(stage, power)));
	}
	
	
	// get XP
	public int getXP() { return xp; }
	
	
	// get XP needed to reach next level from current progress
	public int getXPNeeded() { return getLevelXP(level + 1) - getXP(); }
	
	
	// increment stored play count
	public void incPlay()
	{
		plays += 1;
		prefs.edit().putInt("000022", plays).apply();
	}

	
	// check if player has just reached a new level but not been clued about their reward yet
	public boolean isNewlyReached()
	{
		return prefs.getBoolean("000081", false);
	}
	
	
	// update local vars from sharedprefs
	public void refresh()
	{
		// xp must be loaded before calculateLevel, which reads it.
		xp = prefs.getInt("000010", 0);
		level = calculateLevel();
		plays = prefs.getInt("000022", 0);
	}
	
	
	// actions to take for a level-up of a given level (more than one level can be reached by excessive XP)
	public void repeatAward(int lvl)
	{
		// check if a weapon needs to be unlocked / projectile replaced
		Upgrades.Values[] values = Upgrades.Values.values();
		
		for (int i = 0; i < values.length; i++)
		{
			// One entry either opens upgrades or gives a shield at a level, never both.
			if (values[i].atLevelUp(lvl))
				values[i].openUpgrades();
			
			else if (values[i].giveShield(lvl))
				Upgrades.INSTANCE.awardShield(1);
		}
	}

	
	// set whether or not player has reached a new uncollected level
	public void setNewlyReached(boolean b)
	{
		prefs.edit().putBoolean("000081", b).apply();
	}
	
	
	public enum Values
	{
		// determines the XP augmentation for various weapon types / weapon augmentations
		BEAVERBOT(R.string.xp_beaverbot_name, R.string.xp_beaverbot, Projectiles.BEAVERBOT, 17, 1),
		BUZZSAW(R.string.xp_saw_name, R.string.xp_saw, Projectiles.BUZZSAW, 18, 2),
		/**
		 * Takes the float-increment constructor: each reached level adds 0.5 instead of 1.
		 */
		FIRE(R.string.xp_fire_name, R.string.xp_fire, .5f, 19, 3),
		NINJA_STAR(R.string.xp_ninja_name, R.string.xp_ninja, Projectiles.NINJA_STAR, 20, 4),
		GRENADE(R.string.xp_grenade_name, R.string.xp_grenade, Projectiles.GRENADE, 21, 5),
		/**
		 * Has no projectile. The ints after the image index are the levels at which the bonus
		 * applies.
		 */
		BUCKS(R.string.xp_bucks, R.string.xp_bucks_info, 25, buckGroups[0], buckGroups[1], buckGroups[2], buckGroups[3]);
		
		private final ObscuredSharedPreferences prefs;
		private final float increment;
		private final int[] lvls;
		
		public final Projectiles weaponType;
		public final int imageIndex;
		public final String xpName;
		private final int stringIndex;
		
		
		// basic constructor
		Values(int nID, int sID, float inc, int id, int ... args)
		{
			this(nID, sID, null, inc, id, args);
		}
		
		
		// set increment to 1 instead of taking it as an argument
		Values(int nID, int sID, int id, int ... args)
		{
			this(nID, sID, null, 1, id, args);
		}
		
		
		// enum constructor
		Values(int nID, int sID, Projectiles p, float inc, int id, int ... args)
		{
			prefs = ObscuredSharedPreferences.INSTANCE;
			increment = inc;
			lvls = args;
			weaponType = p;
			imageIndex = id;
			stringIndex = sID;
			xpName = prefs.getString(nID);
		}
		
		
		// set increment to 1 instead of taking it as an argument
		Values(int nID, int sID, Projectiles p, int id, int ... args)
		{
			this(nID, sID, p, 1, id, args);
		}
		
		
		// retrieve XP augmentation for image / projectile that can be obtained at given level
		public float get(int lvl)
		{
			float value = 0;
			
			// Adds one increment for each listed level already reached.
			for (int i : lvls)
			{
				if (i <= lvl)
					value += increment;
			}
			
			// calculate fire repeat
			if (this == FIRE && lvl > lvls[0])
			{
				float increment = 4;
				float fireRepeatChance = 0.05f;
				
				// This local increment counts levels per step and hides the field; this.increment
				// is the base value. FIRE at level 11: (11 - 3) / 4 = 2 steps, so 0.5 + 2 * 0.05 =
				// 0.6. Level 13 gives 2.5 steps, truncated to 2.
				float intervals = (lvl - lvls[0]) / increment;
				
				// cap fire repeat chance at 100%
				if (intervals * fireRepeatChance + this.increment >= 1)
					value = 1;
				
				else
				{
					if (intervals == Math.round(intervals))
						value += (int)intervals * fireRepeatChance;
					
					// repeats at 5%, 10%, 15%, etc.
					else
						value += (int)intervals * fireRepeatChance;
				}
			}
			
			return value;
		}
		
		
		// get info text for a given level
		public String getInfo(int lvl)
		{
			String info;
			
			// calculate fire repeat
			if (this == FIRE && lvl > lvls[0])
			{
				// Percent truncated to int, e.g. 0.6 shows as 60.
				int chance = (int)(100 * this.get(lvl));
				
				info = prefs.getString(R.string.xp_fire_repeat) + " " + chance + "%";
			}
			
			// buck bonus
			else if (this == BUCKS)
			{
				info =
						prefs.getString(stringIndex) + "*n *n " + prefs.getString(R.string.purchase_bucks_0) + ": " +
								NumberFormat.getNumberInstance(Locale.US).format(PurchaseItems.BUCKS_0.getBucks(lvl)) + "*n" +
								prefs.getString(R.string.purchase_bucks_1) + ": " +
								NumberFormat.getNumberInstance(Locale.US).format(PurchaseItems.BUCKS_1.getBucks(lvl)) + "*n" +
								prefs.getString(R.string.purchase_bucks_2) + ": " +
								NumberFormat.getNumberInstance(Locale.US).format(PurchaseItems.BUCKS_2.getBucks(lvl));
			}
			
			else
				info = prefs.getString(stringIndex);
			
			return info;
		}
	}
}
