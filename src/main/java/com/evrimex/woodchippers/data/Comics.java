package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.util.Random;

/**
 * One-time tutorial comics, plus the house ad. Declaration order matters: the Options tutorial
 * spinner opens values()[position - 1], so tutorial_array follows this order. The "seen" flag of
 * each comic is stored under getName().
 */
public enum Comics {
	HUD_INTRO(Images.HUD_INTRO),
	UPGRADE_INTRO(Images.UPGRADE_INTRO),
	RESUME_INTRO(Images.HOME_RESUME_INTRO),
	PLAY_TWO(Images.SECOND_PLAY_INTRO),
	CHALLENGE_PLAY(Images.CHALLENGE_MODE_INTRO),
	/**
	 * The house ad: each display picks one of the ad images at random.
	 */
	ADS(Images.AD_ONE, Images.AD_TWO, Images.AD_THREE, Images.AD_FOUR, Images.AD_FIVE, Images.AD_SIX, Images.AD_SEVEN);

	private final Images[] images;
	private final Random random = new Random();

	Comics(Images... images) {
		this.images = images;
	}

	public boolean isComplete() {
		return ObscuredSharedPreferences.INSTANCE.getBoolean(getName(), false);
	}

	public void setComplete() {
		ObscuredSharedPreferences.INSTANCE.edit().putBoolean(getName(), true).apply();
	}

	/**
	 * The preference key of the "seen" flag.
	 */
	public String getName() {
		return name();
	}

	public Images getImageID() {
		return images.length == 1 ? images[0] : images[random.nextInt(images.length)];
	}
}
