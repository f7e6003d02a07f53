package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * Stage badges: six kinds, each in three tiers (_0 bronze, _1 silver, _2 gold). Declaration order
 * matters: ScoreMenu reads every third constant as the start of a kind, in the order of the help
 * pages (accuracy, health, ammo, multi hit, hit streak, fire kills). Accuracy, health and ammo
 * thresholds are percentages; the others are counts within one stage.
 */
public enum Badges {
	ACCURACY_0(Kind.ACCURACY, 60, 1),
	ACCURACY_1(Kind.ACCURACY, 75, 2),
	ACCURACY_2(Kind.ACCURACY, 90, 3),
	HEALTH_0(Kind.HEALTH, 50, 1),
	HEALTH_1(Kind.HEALTH, 75, 2),
	HEALTH_2(Kind.HEALTH, 90, 3),
	AMMO_0(Kind.AMMO, 25, 1),
	AMMO_1(Kind.AMMO, 50, 2),
	AMMO_2(Kind.AMMO, 75, 3),
	MULTI_HIT_0(Kind.MULTI_HIT, 3, 1),
	MULTI_HIT_1(Kind.MULTI_HIT, 5, 2),
	MULTI_HIT_2(Kind.MULTI_HIT, 8, 3),
	HIT_STREAK_0(Kind.HIT_STREAK, 15, 1),
	HIT_STREAK_1(Kind.HIT_STREAK, 30, 2),
	HIT_STREAK_2(Kind.HIT_STREAK, 50, 3),
	FIRE_KILLS_0(Kind.FIRE_KILLS, 5, 1),
	FIRE_KILLS_1(Kind.FIRE_KILLS, 15, 2),
	FIRE_KILLS_2(Kind.FIRE_KILLS, 30, 3);

	/**
	 * One display name per kind, shared by its three tiers, so getName() gives the same String
	 * instance for all of them (ScoreMenu compares names with ==).
	 */
	private enum Kind {
		ACCURACY(R.string.badge_accuracy),
		HEALTH(R.string.badge_health),
		AMMO(R.string.badge_ammo),
		MULTI_HIT(R.string.multi_hit),
		HIT_STREAK(R.string.hit_streak),
		FIRE_KILLS(R.string.fire_kills);

		private final String label;

		Kind(int nameID) {
			label = ObscuredSharedPreferences.INSTANCE.getString(nameID);
		}
	}

	private final Kind kind;
	private final int threshhold;
	private final int level;

	Badges(Kind kind, int threshhold, int level) {
		this.kind = kind;
		this.threshhold = threshhold;
		this.level = level;
	}

	/**
	 * The lowest metric that earns this tier.
	 */
	public int getThreshhold() {
		return threshhold;
	}

	/**
	 * Whether this badge kind cannot be earned in the given stage. The stage's metric is the XP
	 * level it is meant for: multi hits need a weapon that hits more than once (buzzsaw, ninja
	 * star or grenade), fire kills need fire, both unlocked by XP level.
	 */
	public boolean isLocked(Stages stage) {
		final int lvl = stage.getStageMetric();

		switch (kind) {
		case MULTI_HIT:
			return XP.Values.BUZZSAW.get(lvl) == 0 && XP.Values.NINJA_STAR.get(lvl) == 0 && XP.Values.GRENADE.get(lvl) == 0;
		case FIRE_KILLS:
			return XP.Values.FIRE.get(lvl) == 0;
		default:
			return false;
		}
	}

	public String getName() {
		return kind.label;
	}

	/**
	 * 1 bronze, 2 silver, 3 gold.
	 */
	public int getLevel() {
		return level;
	}
}
