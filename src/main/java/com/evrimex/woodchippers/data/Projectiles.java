/*
 * Each constant of this enum describes one projectile kind: its base stats, the projectile class
 * to build by name, and the drawable resources it draws with. The getters turn the private base
 * stats into live values. They apply upgrade multipliers, or for sidekick projectiles a growth
 * factor from the play count, so callers should read power, ammo use, speed and delay through them
 * rather than through the stored numbers. Bitmaps and their sizes are loaded lazily through
 * ImageHandler and cached per constant. stop() drops the bitmaps, and the next get or restart
 * reloads them.
 */
package com.evrimex.woodchippers.data;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.projectile.AMD;
import com.evrimex.woodchippers.projectile.Axe;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.projectile.sidekick.SidekickArmyAnts;
import com.evrimex.woodchippers.projectile.sidekick.SidekickBabyBeaver;
import com.evrimex.woodchippers.projectile.sidekick.SidekickPenguin;
import com.evrimex.woodchippers.projectile.special.BeaverBot;
import com.evrimex.woodchippers.projectile.special.Buzzsaw;
import com.evrimex.woodchippers.projectile.special.Explosion;
import com.evrimex.woodchippers.projectile.special.Grenade;
import com.evrimex.woodchippers.projectile.special.NinjaStar;

public enum Projectiles implements ImageSet {
	/**
	 * Arguments follow the constructor order: power, duration, firing delay, ammo multiplier,
	 * speed, rotation speed, collision offset, radius multiplier, type, class name, then image
	 * resources. The position of each resource in that trailing list is the id that get(int) and
	 * getDimensions(int) take.
	 */
	AXE(1.5f, 1, 700, 0.0, 30, 270, 0.13636363636363635f, 0.9f, Projectile.Type.basic, Axe.class.getName(), R.drawable.character_basic_ax, R.drawable.character_basic_body_open, R.drawable.character_basic_body_closed, R.drawable.character_basic_arm, R.drawable.character_basic_ax_fire, R.drawable.character_basic_ax_icon, R.drawable.character_whiskers_up, R.drawable.character_whiskers_center, R.drawable.character_whiskers_down,
			R.drawable.character_tail),
	AMD(1.85f, 1, 700, 0.0, 30, 270, 0.13636363636363635f, 0.9f, Projectile.Type.basic, AMD.class.getName(), R.drawable.character_amd_ax, R.drawable.character_basic_body_open, R.drawable.character_basic_body_closed, R.drawable.character_basic_arm, R.drawable.character_amd_ax_fire, R.drawable.character_amd_ax_icon, R.drawable.character_whiskers_up, R.drawable.character_whiskers_center, R.drawable.character_whiskers_down,
			R.drawable.character_tail),
	BEAVERBOT(1.25f, 1, 200, 1, 60, 0, 0.3181818181818182f, 0.95f, Projectile.Type.special, BeaverBot.class.getName(), R.drawable.character_blaster_laser, R.drawable.character_blaster_body_open, R.drawable.character_blaster_body_closed, R.drawable.character_blaster_arm, R.drawable.character_blaster_laser_fire, R.drawable.character_blaster_icon, R.drawable.character_whiskers_up, R.drawable.character_whiskers_center, R.drawable.character_whiskers_down,
			R.drawable.character_tail),
	BUZZSAW(5.0f, 100, 900, 9, 60, 360, 0.0f, 0.92f, Projectile.Type.special, Buzzsaw.class.getName(), R.drawable.character_saw_saw, R.drawable.character_saw_body_open, R.drawable.character_saw_body_closed, R.drawable.character_basic_arm, R.drawable.character_saw_saw_fire, R.drawable.character_saw_icon, R.drawable.character_saw_whiskers_up, R.drawable.character_saw_whiskers_center, R.drawable.character_saw_whiskers_down,
			R.drawable.character_tail),
	NINJA_STAR(1.5f, 2, 600, 2, 60, 360, 0.0f, 0.92f, Projectile.Type.special, NinjaStar.class.getName(), R.drawable.character_ninja_star, R.drawable.character_ninja_body_open, R.drawable.character_ninja_body_closed, R.drawable.character_ninja_arm, R.drawable.character_ninja_star_fire, R.drawable.character_ninja_icon, R.drawable.character_whiskers_up, R.drawable.character_whiskers_center, R.drawable.character_whiskers_down,
			R.drawable.character_tail),
	/**
	 * GRENADE lists an eleventh image after the tail, while AXE through NINJA_STAR list ten, so
	 * image counts differ between these entries.
	 */
	GRENADE(6.0f, 100, 900, 9, 60, 180, 0.0f, 0.92f, Projectile.Type.special, Grenade.class.getName(), R.drawable.character_soldier_grenade, R.drawable.character_soldier_body_open, R.drawable.character_soldier_body_closed, R.drawable.character_soldier_arm, R.drawable.character_soldier_grenade_fire, R.drawable.character_soldier_grenade_icon, R.drawable.character_whiskers_up, R.drawable.character_whiskers_center, R.drawable.character_whiskers_down,
			R.drawable.character_tail, R.drawable.character_soldier_grenade_target),
	/**
	 * EXPLOSION and the three sidekick entries list a single image, so only id 0 exists for them;
	 * the sidekick entries also have a base delay of 0.
	 */
	EXPLOSION(1, 100, 1, 0, 0, 360, 0.0f, 0.8833333333333333f, Projectile.Type.special, Explosion.class.getName(), R.drawable.character_soldier_grenade_explosion),
	SIDEKICK_PENGUIN(3.0f, 100, 0, 0, 100, 0, 0.0f, 0.92f, Projectile.Type.sidekick, SidekickPenguin.class.getName(), R.drawable.sidekick_penguin_projectile),
	SIDEKICK_BABY_BEAVER(0.5f, 1, 0, 0, 30, 0, 0.3181818181818182f, 0.95f, Projectile.Type.sidekick, SidekickBabyBeaver.class.getName(), R.drawable.character_blaster_laser_fire),
	SIDEKICK_ARMY_ANTS(1.25f, 1, 0, 0, 100, 0, 0.0f, 0.92f, Projectile.Type.sidekick, SidekickArmyAnts.class.getName(), R.drawable.sidekick_ant_projectile);

	private final float pow;
	public final int dur;
	private final int delay;
	private final double ammoMult;
	private final float speed;
	public final float rotSpeed;
	public final float colOffset;
	public final float radMult;
	public final Projectile.Type wType;
	public final String className;

	/**
	 * resIDs is fixed at construction, while images and dimensions start null and are filled on
	 * first use; being enum state, these caches are shared by every user of the constant.
	 */
	private int[] resIDs;
	private Bitmap[] images;
	private Point[] dimensions;

	/**
	 * Instantiates a new projectiles.
	 *
	 * @param pow     the power
	 * @param dur     the duration
	 * @param delay   the firing delay
	 * @param ammoMult the ammo use multiplier
	 * @param speed   the speed
	 * @param rotSpeed the rotation speed
	 * @param colOffset the collision offset
	 * @param radMult the radius multiplier
	 * @param wType   the type
	 * @param name    the class name
	 * @param ids     the image resources ids
	 */
	Projectiles(float pow, int dur, int delay, double ammoMult, float speed, float rotSpeed, float colOffset, float radMult, Projectile.Type wType, String name, int... ids) {
		this.pow = pow;
		this.dur = dur;
		this.delay = delay;
		this.ammoMult = ammoMult;
		this.speed = speed;
		this.rotSpeed = rotSpeed;
		this.colOffset = colOffset;
		this.radMult = radMult;
		this.wType = wType;
		className = name;
		resIDs = ids;
		images = null;
	}

	/**
	 * Gets the power.
	 *
	 * @return the power
	 */
	public float pow() {
		// Only sidekick projectiles scale with the play count, by a factor of 1.5 per play: with 2
		// plays SIDEKICK_PENGUIN gives 3.0 × 2.25 = 6.75.
		if (wType == Projectile.Type.sidekick) {
			return (float) (pow * Math.pow(1.5, XP.INSTANCE.getPlays()));
		}
		return pow;
	}

	/**
	 * Gets the ammo usage multiplier.
	 *
	 * @return the ammo usage multiplier
	 */
	public double getAmmoMult() {
		// Only special projectiles consume ammo; basic and sidekick return 0. The special value is
		// divided by one plus the upgrade multiplier, so BUZZSAW's 9 becomes 6 with a multiplier
		// of 0.5.
		switch (wType) {
		case special:
			return (ammoMult / (1 + Upgrades.Values.SPECIAL_AMMO_USAGE.getMultiplier()));
		default:
			return 0;
		}
	}

	/**
	 * Gets the speed of the projectiles.
	 *
	 * @return the speed
	 */
	public float getSpeed() {
		// Only basic projectiles get the speed upgrade: AXE's 30 with a multiplier of 0.2 gives
		// 36. Every other type returns its base speed.
		return wType == Projectile.Type.basic ? speed * (1 + Upgrades.Values.BASIC_PROJECTILE_SPEED.getMultiplier()) : speed;
	}

	/**
	 * Gets the firing delay.
	 *
	 * @return the delay
	 */
	public int getDelay() {
		// Special and basic delays shrink by one plus their own firing-rate multiplier and are
		// truncated to int: AXE's 700 with 0.4 gives 500. Sidekick delays stay unscaled.
		switch (wType) {
		case special:
			return (int) (delay / (1 + Upgrades.Values.SPECIAL_FIRING_RATE.getMultiplier()));
		case sidekick:
			return delay;
		default:
			return (int) (delay / (1 + Upgrades.Values.BASIC_FIRING_RATE.getMultiplier()));
		}

	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#get()
	 */
	@Override
	public Bitmap get() {
		// Loads the whole set on first use so ImageHandler is always handed a filled cache.
		if (images == null) getAll();
		return ImageHandler.get(this, resIDs, images);
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#get(int)
	 */
	@Override
	public Bitmap get(int id) {
		if (images == null) getAll();
		return ImageHandler.get(this, resIDs, images, id);
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getAll()
	 */
	@Override
	public Bitmap[] getAll() {
		// Loads and stores the bitmaps only while the cache is empty; later calls return the same
		// array.
		return images == null ? (images = ImageHandler.getAll(this, resIDs, images)) : images;
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getDimensions(int)
	 */
	@Override
	public int[] getDimensions(int id) {
		// Sizes are cached apart from the bitmaps and are not cleared by stop(), so they survive
		// an unload.
		if (dimensions == null) dimensions = ImageHandler.getDimensions(this, resIDs);
		return new int[] {dimensions[id].x, dimensions[id].y};
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getLength()
	 */
	@Override
	public int getLength() {
		// The count is the length of the cached size table, filled on first call the same way as
		// in getDimensions.
		return dimensions == null ? (dimensions = ImageHandler.getDimensions(this, resIDs)).length : dimensions.length;
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getRotatedDimensions(int, int)
	 */
	@Override
	public int[] getRotatedDimensions(int id, int rotation) {
		// Rotated sizes and images are not cached here; each call goes to ImageHandler.
		return ImageHandler.getRotatedDimensions(this, resIDs, id, rotation);
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getRotatedImage(int, int)
	 */
	@Override
	public Bitmap getRotatedImage(int id, int rotation) {
		return ImageHandler.getRotatedImage(this, resIDs, id, rotation);
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#restart()
	 */
	@Override
	public Bitmap[] restart() {
		// After stop() has cleared the cache this reloads every bitmap; otherwise it returns the
		// cached array unchanged.
		return getAll();
	}

	/* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#stop()
	 */
	@Override
	public void stop() {
		// Hands the current bitmaps to ImageHandler to release, then clears the reference so the
		// next get() or getAll() loads them again.
		ImageHandler.stop(images);
		images = null;
	}
}
