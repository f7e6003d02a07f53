package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * Speech-bubble lines. ACCURACY, HEALTH and AMMO are appended to a number by
 * BubbleMenu.performance, so their text starts right after it. FINAL_BOSS_ATTACK has five
 * variants, picked by index.
 */
public enum BubbleComments {
	ACCURACY(R.string.comment_accuracy),
	HEALTH(R.string.comment_health),
	AMMO(R.string.comment_ammo),
	SHIELD(R.string.comment_shield),
	SHIELD_USED_END(R.string.comment_shield_used_end),
	FINAL_BOSS_ATTACK(R.string.comment_final_boss_0, R.string.comment_final_boss_1, R.string.comment_final_boss_2,
			R.string.comment_final_boss_3, R.string.comment_final_boss_4),
	FACTORY_REMINDER(R.string.comment_factory_reminder),
	LOSE(R.string.comment_lose),
	WIN(R.string.comment_win),
	TAPPING(R.string.comment_tapping);

	private final String[] comments;

	BubbleComments(int... ids) {
		comments = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			comments[i] = ObscuredSharedPreferences.INSTANCE.getString(ids[i]);
	}

	public String getComment() {
		return comments[0];
	}

	public String getComment(int index) {
		return comments[index];
	}
}
