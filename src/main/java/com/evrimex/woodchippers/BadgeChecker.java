/*
 * Tracks one stage's shooting statistics and turns them into badges. Hit-streak, multi-hit and
 * fire-kill counters are checked as they grow, awarding tiers at once and announcing them through
 * the game activity. Accuracy, health and ammo tiers are added only when getFinalBadges runs at
 * stage end. Counters are saved and loaded per playing slot; the badge set is not stored but is
 * rebuilt silently by load. setActivity must be called before any counter update or load, because
 * tier checks read the current stage from the activity.
 */
package com.evrimex.woodchippers;

import android.content.Context;

import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.util.HashSet;

public class BadgeChecker {

	private final String earnedBadge, level1, level2, level3;
	private GameActivity activity;
	private int shotsFired, shotsMissed, currentHitStreak, hitStreakRecord, multiHitRecord, fireKills;
	private HashSet<Badges> badges;
	/**
	 * When true, fired and missed shots are no longer counted; set by finalize and cleared by
	 * resume or reset.
	 */
	private boolean isFinal;

	public BadgeChecker() {
		Context context = BeaverApp.getContext();
		earnedBadge = context.getString(R.string.earned_badge);
		level1 = context.getString(R.string.level_1);
		level2 = context.getString(R.string.level_2);
		level3 = context.getString(R.string.level_3);
		reset();
	}

	/**
	 * Each tier is added independently when the metric meets or exceeds its threshold; the set
	 * ignores tiers already held, so repeated calls add nothing new.
	 */
	private void checkEndStageBadge(float metric, final Badges zero, final Badges one, final Badges two) {
		if (metric >= zero.getThreshhold()) {
			badges.add(zero);
		}
		if (metric >= one.getThreshhold()) {
			badges.add(one);
		}
		if (metric >= two.getThreshhold()) {
			badges.add(two);
		}
	}

	/**
	 * Tests tiers from highest to lowest, and awarding a higher tier also adds the lower ones, so
	 * the later tests skip them and the message names only the highest new tier. For example, a
	 * metric that jumps past the top threshold with no tier held adds all three and shows level3.
	 * All three tests are gated on whether the top tier is locked for the current stage.
	 */
	private void checkInStageBadge(final int metric, final Badges zero, final Badges one, final Badges two, boolean show) {
		String message;
		message = null;
		final Stages stage = activity.getThread().getStageData();
		if (!badges.contains(two) && metric >= two.getThreshhold() && !two.isLocked(stage)) {
			badges.add(two);
			badges.add(one);
			badges.add(zero);
			message = level3;
		}
		if (!badges.contains(one) && metric >= one.getThreshhold() && !two.isLocked(stage)) {
			badges.add(one);
			badges.add(zero);
			message = level2;
		}
		if (!badges.contains(zero) && metric >= zero.getThreshhold() && !two.isLocked(stage)) {
			badges.add(zero);
			message = level1;
		}
		if (message != null && show) {
			message = zero.getName().toUpperCase() + ": " + message;
			showToast(message);
		}
	}

	private void finishAccuracy() {
		float accuracy = 0.0f;
		if (shotsFired > 0) {
			// The product is taken in integers before the float division, e.g. 20 fired and 5
			// missed gives 15*100/20 = 75.0; with no shots the accuracy stays 0 instead of
			// dividing by zero.
			accuracy = (float) ((shotsFired - shotsMissed) * 100) / shotsFired;
		}
		checkEndStageBadge(accuracy, Badges.ACCURACY_0, Badges.ACCURACY_1, Badges.ACCURACY_2);
	}

	/**
	 * Removes numShots from the fired count and freezes shot counting until resume or reset.
	 */
	public void finalize(int numShots) {
		isFinal = true;
		shotsFired -= numShots;
	}

	public float getAccuracy() {
		return (shotsFired == 0) ? 0 : (float) ((shotsFired - shotsMissed) * 100) / shotsFired;
	}

	/**
	 * The int casts truncate, so 74.9 becomes "74%"; the order is accuracy, health, ammo,
	 * multi-hit record, streak record, fire kills.
	 */
	public String[] getBadgeMetricPerformance(float healthPercent, float ammoPercent) {
		String[] metrics = { ((int) getAccuracy()) + "%" , ((int) healthPercent) + "%",  ((int) ammoPercent) + "%",
				multiHitRecord + "", hitStreakRecord + "", fireKills + "" };
		return metrics;
	}

	/**
	 * Returns the live set rather than a copy; reset swaps in a new set, so a reference held
	 * across a reset stops reflecting new badges.
	 */
	public HashSet<Badges> getCurrentBadges() {
		return badges;
	}

	/**
	 * Adds the end-stage tiers to the same set and reports all six metrics to achievements; every
	 * call repeats that report.
	 */
	public HashSet<Badges> getFinalBadges(float healthPercent, float ammoPercent) {
		finishAccuracy();
		checkEndStageBadge(healthPercent, Badges.HEALTH_0, Badges.HEALTH_1, Badges.HEALTH_2);
		checkEndStageBadge(ammoPercent, Badges.AMMO_0, Badges.AMMO_1, Badges.AMMO_2);
		Achievements.INSTANCE.badgeCheck((int) getAccuracy(), (int) ammoPercent, (int) healthPercent, multiHitRecord,
				hitStreakRecord, fireKills);
		return badges;
	}

	public void incrementFireKills() {
		fireKills++;
		checkInStageBadge(fireKills, Badges.FIRE_KILLS_0, Badges.FIRE_KILLS_1, Badges.FIRE_KILLS_2, true);
	}

	public void incrementFired() {
		if (!isFinal) {
			shotsFired++;
		}
	}

	/**
	 * Badges are checked only when the streak sets a new record, so a streak that regrows below
	 * the record awards nothing.
	 */
	public void incrementHitStreak() {
		currentHitStreak++;
		if (currentHitStreak > hitStreakRecord) {
			hitStreakRecord = currentHitStreak;
			checkInStageBadge(hitStreakRecord, Badges.HIT_STREAK_0, Badges.HIT_STREAK_1, Badges.HIT_STREAK_2, true);
		}
	}

	/**
	 * Basic misses count against accuracy; other misses instead hand the spent ammo back and leave
	 * accuracy alone, and either kind breaks the current streak.
	 */
	public void incrementMissed(boolean isBasic, double ammoUsed) {
		if (!isFinal) {
			if (isBasic) {
				shotsMissed++;
			} else {
				activity.getThread().restoreAmmo(ammoUsed);
			}
			currentHitStreak = 0;
		}
	}

	/**
	 * Each key is a fixed prefix followed by the playing slot, matching save; the checks pass
	 * show=false so restored tiers are re-added to the set without toasts.
	 */
	public void load() {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		final int playing = prefs.getPlaying();
		shotsFired = prefs.getInt("000012" + playing, 0);
		shotsMissed = prefs.getInt("000013" + playing, 0);
		currentHitStreak = prefs.getInt("000014" + playing, 0);
		hitStreakRecord = prefs.getInt("000015" + playing, 0);
		multiHitRecord = prefs.getInt("000016" + playing, 0);
		fireKills = prefs.getInt("000017" + playing, 0);
		checkInStageBadge(fireKills, Badges.FIRE_KILLS_0, Badges.FIRE_KILLS_1, Badges.FIRE_KILLS_2, false);
		checkInStageBadge(hitStreakRecord, Badges.HIT_STREAK_0, Badges.HIT_STREAK_1, Badges.HIT_STREAK_2, false);
		checkInStageBadge(multiHitRecord, Badges.MULTI_HIT_0, Badges.MULTI_HIT_1, Badges.MULTI_HIT_2, false);
	}

	public void multiHit(int num) {
		if (num > multiHitRecord) {
			multiHitRecord = num;
			checkInStageBadge(multiHitRecord, Badges.MULTI_HIT_0, Badges.MULTI_HIT_1, Badges.MULTI_HIT_2, true);
		}
	}

	public void reset() {
		shotsFired = 0;
		shotsMissed = 0;
		currentHitStreak = 0;
		hitStreakRecord = 0;
		multiHitRecord = 0;
		fireKills = 0;
		badges = new HashSet<Badges>();
		isFinal = false;
	}

	public void resume() {
		isFinal = false;
	}

	/**
	 * Keys must stay identical to those read in load; the badge set itself is not written.
	 */
	public void save() {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		ObscuredSharedPreferences.Editor editor = prefs.edit();
		final int playing = prefs.getPlaying();
		editor.putInt("000012" + playing, shotsFired)
				.putInt("000013" + playing, shotsMissed)
				.putInt("000014" + playing, currentHitStreak)
				.putInt("000015" + playing, hitStreakRecord)
				.putInt("000016" + playing, multiHitRecord)
				.putInt("000017" + playing, fireKills).apply();
	}

	public void setActivity(GameActivity gameActivity) {
		this.activity = gameActivity;
	}

	public void showToast(CharSequence text) {
		activity.badge(text + "");
	}
}
