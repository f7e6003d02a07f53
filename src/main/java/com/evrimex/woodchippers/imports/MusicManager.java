package com.evrimex.woodchippers.imports;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Sounds;
import com.evrimex.woodchippers.enemy.Enemy;

/**
 * A single-constant enum gives one shared instance. The MUSIC_* numbers index the tracks in
 * start().
 */
public enum MusicManager {
	/**
	 * Manages music and sound effect related things. Use enumeration to ensure
	 * this is a singleton
	 */
	INSTANCE;

	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME_Z1 = 1;
	public static final int MUSIC_GAME_Z2 = 2;
	public static final int MUSIC_GAME_Z3 = 3;
	public static final int MUSIC_GAME_Z4 = 4;
	public static final int MUSIC_GAME_Z5 = 5;
	public static final int MUSIC_END_GAME = 6;
	public static final int MUSIC_FINAL_BOSS = 7;
	private static final String TAG = "MusicManager";

	// the current player; note that this is a new instance for every track
	// played.
	private static MediaPlayer player = new MediaPlayer();
	// current id of the music number; 0 is menu, 1 is game, etc. -1 refers to
	// no
	// music
	private static int currentMusic = -1;
	// shared preferences holding the mute settings
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	// whether music is muted or not
	private boolean isMusicMuted;
	// whether fXs are muted or not
	private boolean isFXMuted;
	// sound player
	private SoundPool soundPlayer;
	// all of the effects that we can use
	private int throwBeaverBot;
	private int throwSound;
	private int ignite;
	private int babyFire;
	private int houseDeath;
	private int openBubble;
	private int menuSelect;
	private int zoneSelect;
	private int levelUP;
	private int basicCollision;
	private int explosion;
	private int squishFruit;
	private int logDeath;
	private int treeDeath;
	private int shieldDeath;
	private int stageEnd;
	private int finalBoss;
	private int pointCount;
	private int finalBossAhh;
	// stream ID for baby fire
	private int babyStreamID;

	private MusicManager() {
		// 0 means no baby fire stream is playing; babyFire() relies on this to avoid starting a
		// second stream or stopping a stream that is not there.
		babyStreamID = 0;
		/**
		 * Do this so we start out unmuted
		 */
		isMusicMuted = prefs.getBoolean("000042", false);
		// These keys must match the ones written in setFXMute and setMusicMute; the default false
		// means a new install starts unmuted.
		isFXMuted = prefs.getBoolean("000043", false);
		// Up to 16 sounds can play at once. resetFX builds the pool again with the same settings.
		soundPlayer = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Plays the baby fire sound. Needs to be started and stopped.
	 * 
	 * @param start
	 *            - true to start, otherwise to stop
	 */
	public void babyFire(boolean start) {
		if (!isFXMuted) {
			// Start only when no stream is active, and stop only when one is. Nothing happens
			// while effects are muted.
			if (!start || babyStreamID == 0) {
				if (!start && babyStreamID != 0) {
					soundPlayer.stop(babyStreamID);
					babyStreamID = 0;
				} else {
					if (start && babyStreamID == 0) {
						// Arguments: left and right volume 1, priority 1, loop -1 (until stopped),
						// rate 1.0. Other effects play once (loop 0).
						babyStreamID = soundPlayer.play(babyFire, 1, 1, 1, -1, 1.0f);
					}
				}
			}
		}
	}

	/**
	 * Separate methods to play bubble sounds
	 * 
	 * @param bubbleIsOpen
	 *            - true if the bubble is opening
	 */
	public void bubbleMenu(boolean bubbleIsOpen) {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "bubbleMenu: " + bubbleIsOpen);
			if (bubbleIsOpen) {
				/**
				 * Bubble is opening
				 */
				soundPlayer.play(openBubble, 1, 1, 1, 0, 1.0f);
			}
		}
	}

	/**
	 * Plays a collision sound effect
	 * 
	 * @param fire
	 *            - whether the particle had ignited or not
	 * @param data
	 *            - the data value of the projectile
	 */
	public void collision(boolean fire, Projectiles data) {
		// Side baby beaver hits make no sound. A grenade plays an explosion as well as the normal
		// collision sound.
		if (!isFXMuted && !data.equals(Projectiles.SIDEKICK_BABY_BEAVER)) {
			if (data.equals(Projectiles.GRENADE)) {
				soundPlayer.play(explosion, 1, 1, 1, 0, 1.0f);
			}
			if (fire) {
				soundPlayer.play(ignite, 1, 1, 1, 0, 1.0f);
			}
			soundPlayer.play(basicCollision, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Play a sound when an enemy dies
	 * 
	 * @param tType
	 *            - the type of the enemy
	 * @param killType
	 *            - the data type
	 */
	public void enemyKill(Enemy.Type tType, Enemies killType) {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "enemyKill: " + tType.name());
			// The data type is checked first, so target logs use the log sound whatever their
			// Enemy.Type.
			if (killType.equals(Enemies.BASIC_TARGET) || killType.equals(Enemies.SPECIAL_TARGET)) {
				soundPlayer.play(logDeath, 1, 1, 1, 0, 1.0f);
			} else if (tType.equals(Enemy.Type.cherry)) {
				soundPlayer.play(squishFruit, 1, 1, 1, 0, 1.0f);
			} else if (tType.equals(Enemy.Type.tree)) {
				soundPlayer.play(treeDeath, 1, 1, 1, 0, 1.0f);
			} else {
				soundPlayer.play(logDeath, 1, 1, 1, 0, 1.0f);
			}
		}
	}

	/**
	 * Stops the music and plays the final boss sound
	 */
	public void finalBoss() {
		if (!isFXMuted) {
			// Pausing releases the music player and sets currentMusic to -1, so a later start()
			// creates the track again.
			pause();
			soundPlayer.play(finalBoss, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Stops the music and plays the final boss "ahh" sound
	 */
	public void finalBossAhh() {
		if (!isFXMuted) {
			pause();
			soundPlayer.play(finalBossAhh, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Get the music volume
	 * 
	 * @return - the music volume, always 1.0
	 */
	public float getMusicVolume() {
		return 1.0f;
	}

	/**
	 * A single house has broken
	 */
	public void houseDeath() {
		if (!isFXMuted) {
			soundPlayer.play(houseDeath, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Check for FX mute
	 * 
	 * @return - TRUE if fx are muted, FALSE otherwise
	 */
	public boolean isFXMuted() {
		return isFXMuted;
	}

	/**
	 * Check for music mute
	 * 
	 * @return - TRUE if music is muted, FALSE otherwise
	 */
	public boolean isMusicMuted() {
		return isMusicMuted;
	}

	/**
	 * When the beaver levels up
	 */
	public void levelUp() {
		if (!isFXMuted) {
			soundPlayer.play(levelUP, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Load limited number of sound effects
	 */
	public void loadFX() {
		final Context c = BeaverApp.getContext();
		// levelUP, pointCount and stageEnd are not loaded here; they come from resetFX and
		// loadStageEndFX.
		throwSound = soundPlayer.load(c, Sounds.THROW.ID, 1);
		ignite = soundPlayer.load(c, Sounds.COLLISION_FIRE.ID, 1);
		babyFire = soundPlayer.load(c, Sounds.THROW_FIRE.ID, 1);
		throwBeaverBot = soundPlayer.load(c, Sounds.THROW_BEAVERBOT.ID, 1);
		squishFruit = soundPlayer.load(c, Sounds.SQUISH_FRUIT.ID, 1);
		logDeath = soundPlayer.load(c, Sounds.LOG_DEATH.ID, 1);
		treeDeath = soundPlayer.load(c, Sounds.TREE_DEATH.ID, 1);
		openBubble = soundPlayer.load(c, Sounds.OPEN_BUBBLE.ID, 1);
		menuSelect = soundPlayer.load(c, Sounds.MENU_SELECTION.ID, 1);
		zoneSelect = soundPlayer.load(c, Sounds.ZONE_SELECTION.ID, 1);
		basicCollision = soundPlayer.load(c, Sounds.COLLISION.ID, 1);
		explosion = soundPlayer.load(c, Sounds.EXPLOSION.ID, 1);
		houseDeath = soundPlayer.load(c, Sounds.HOUSE_DEATH.ID, 1);
		shieldDeath = soundPlayer.load(c, Sounds.SHIELD_DEATH.ID, 1);
		finalBoss = soundPlayer.load(c, Sounds.FINAL_BOSS.ID, 1);
		finalBossAhh = soundPlayer.load(c, Sounds.BEAVER_AHH.ID, 1);
	}

	/**
	 * Load sound effects related strictly to stage end
	 * 
	 * @param standing
	 *            - the achievement level
	 */
	public void loadStageEndFX(int standing) {
		// resetFX replaces the pool, so sound IDs loaded earlier, including those from loadFX, are
		// not loaded into the new pool.
		resetFX();
		pointCount = soundPlayer.load(BeaverApp.getContext(), Sounds.POINTS.ID, 1);
		switch (standing) {
			// Standing 2 plays silver, 3 and 4 play gold, and any other value, including 1, 0 or
			// negative, plays bronze.
			case 2:
				stageEnd = soundPlayer.load(BeaverApp.getContext(), Sounds.SILVER.ID, 1);
				break;
			case 3:
				stageEnd = soundPlayer.load(BeaverApp.getContext(), Sounds.GOLD.ID, 1);
				break;
			case 4:
				stageEnd = soundPlayer.load(BeaverApp.getContext(), Sounds.GOLD.ID, 1);
				break;
			default:
				stageEnd = soundPlayer.load(BeaverApp.getContext(), Sounds.BRONZE.ID, 1);
				break;
		}
	}

	/**
	 * When the menu selects something
	 */
	public void menuTouch() {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "menuSelect");
			soundPlayer.play(menuSelect, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Pause and release the current music player.
	 */
	public void pause() {
		// Any player is released, stopped first while playing, and currentMusic is cleared, so
		// start() will create a new player next time.
		if (player != null) {
			if (player.isPlaying()) player.stop();
			player.release();
			player = null;
		}
		currentMusic = -1;
		Log.d(TAG, "Current music is now [" + currentMusic + "] from Pause");
	}

	/**
	 * End an iteration of point count
	 */
	public void pointCount() {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "pointCount");
			soundPlayer.play(pointCount, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * release all active players and set to null
	 */
	public void release() {
		Log.d(TAG, "Releasing media players");

		// Errors from stop or release are logged so the player is still set to null afterwards.
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		player = null;
		currentMusic = -1;
		Log.d(TAG, "Current music is now [" + currentMusic + "] from Release");
	}

	/**
	 * Reset the sound effects; need to always call this so there are no lags
	 */
	public void resetFX() {
		/**
		 * Hard to clean up too many files
		 */
		soundPlayer.release();
		soundPlayer = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		/**
		 * Reset these because it is on the home screen
		 */
		final Context c = BeaverApp.getContext();
		zoneSelect = soundPlayer.load(c, Sounds.ZONE_SELECTION.ID, 1);
		menuSelect = soundPlayer.load(c, Sounds.MENU_SELECTION.ID, 1);
		levelUP = soundPlayer.load(c, Sounds.XP_LEVEL.ID, 1);
		pointCount = soundPlayer.load(c, Sounds.POINTS.ID, 1);
	}

	/**
	 * Sets whether or not all fXs should be muted
	 * 
	 * @param muted
	 *            - true if to be muted, false otherwise
	 */
	public void setFXMute(boolean muted) {
		/**
		 * record for later
		 */
		isFXMuted = muted;
		// apply() saves in the background; the in-memory flag takes effect at once.
		prefs.edit().putBoolean("000043", isFXMuted).apply();
	}

	/**
	 * Sets whether or not the music should be muted. If TRUE, the player is
	 * stopped.
	 * 
	 * @param mute
	 *            - true if to be muted, false otherwise
	 */
	public void setMusicMute(boolean mute) {
		/**
		 * record for later
		 */
		isMusicMuted = mute;
		prefs.edit().putBoolean("000042", isMusicMuted).apply();
		if (isMusicMuted) {
			// Unmuting does not restart music; the caller has to call start() again.
			pause();
		}
	}

	/**
	 * The shield generator has broken
	 */
	public void shieldDeath() {
		if (!isFXMuted) {
			soundPlayer.play(shieldDeath, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Plays the stage end sound
	 */
	public void stageWin() {
		if (!isFXMuted) {
			soundPlayer.play(stageEnd, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Start playing music with the specified number and do not force a restart
	 * if the music is already playing.
	 * 
	 * @param num
	 *            the music number to play. See constants.
	 *            {@link #MUSIC_MENU}
	 */
	public void start(int num) {
		start(num, false);
	}

	/**
	 * Start playing music with the specified number
	 * 
	 * @param num
	 *            the music number to play. See constants.
	 *            {@link #MUSIC_MENU}
	 * @param force
	 *            whether the music should be forced to restart if the same stage
	 *            element is already playing
	 */
	public void start(int num, boolean force) {
		// if music is not muted and we are starting a new element,
		// and the current music is different from the element we want to play
		// or we want to force the new start
		if (!isMusicMuted && (force || currentMusic <= -1)) {
			// The outer test needs currentMusic to be -1 unless force is set, so this release only
			// happens on a forced start.
			if (currentMusic != -1) {
				// release the previous media player
				pause();
			}
			currentMusic = num;
			Log.d(TAG, "Current music is now [" + currentMusic + "]");

			// set the music player based on the data number
			final Context context = BeaverApp.getContext();

			if (num == MUSIC_MENU) {
				player = MediaPlayer.create(context, Sounds.MUSIC_MENU.ID);
			} else if (num == MUSIC_GAME_Z1) {
				player = MediaPlayer.create(context, Sounds.MUSIC_GAME_Z1.ID);
			} else if (num == MUSIC_GAME_Z2) {
				player = MediaPlayer.create(context, Sounds.MUSIC_GAME_Z2.ID);
			} else if (num == MUSIC_GAME_Z3) {
				player = MediaPlayer.create(context, Sounds.MUSIC_GAME_Z3.ID);
			} else if (num == MUSIC_GAME_Z4) {
				player = MediaPlayer.create(context, Sounds.MUSIC_GAME_Z4.ID);
			} else if (num == MUSIC_GAME_Z5) {
				player = MediaPlayer.create(context, Sounds.MUSIC_GAME_Z5.ID);
			} else if (num == MUSIC_END_GAME) {
				player = MediaPlayer.create(context, Sounds.MUSIC_END_GAME.ID);
			} else if (num == MUSIC_FINAL_BOSS) {
				player = MediaPlayer.create(context, Sounds.MUSIC_FINAL_BOSS.ID);
			} else {
				Log.e(TAG, "unsupported music number - " + num);
				return;
			}

			// MediaPlayer.create returns null when it fails.
			if (player == null) {
				Log.e(TAG, "player was not created successfully");
			} else {
				// update the volume with the this instance's variable
				final float rating = getMusicVolume();
				Log.d(TAG, "Setting music volume to " + rating);
				player.setVolume(rating, rating);

				try {
					// the music is set to loop
					player.setLooping(true);
					player.start();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * When a particle is thrown from the user's building
	 * 
	 * @param isFire
	 *            - TRUE if the particle is an element, FALSE otherwise.
	 * @param pData - the data value of the projectile
	 */
	public void throwSound(boolean isFire, Projectiles pData) {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "throwSound: " + pData.className);
			if (pData.equals(Projectiles.BEAVERBOT)) {
				soundPlayer.play(throwBeaverBot, 1, 1, 1, 0, 1.0f);
			} else {
				soundPlayer.play(throwSound, 1, 1, 1, 0, 1.0f);
			}
		}
	}

	/**
	 * Set the volume of the current player from the music volume.
	 */
	public void updateVolumeFromPrefs() {
		try {
			// get the current volume and update the music volume
			final float volume = getMusicVolume();
			Log.d(TAG, "Setting music volume to " + volume);
			// player is null after pause() or release(); the catch also covers that case.
			player.setVolume(volume, volume);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Plays a sound when a zone is selected
	 */
	public void zonePress() {
		if (!isFXMuted) {
			Log.w(this.getClass().getName(), "zone");
			soundPlayer.play(zoneSelect, 1, 1, 1, 0, 1.0f);
		}
	}
}
