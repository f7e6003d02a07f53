/*
 * Catalogues every enemy kind as an enum constant holding its movement, ammo, power and durability
 * stats, optional hitbox and mouth rectangles, tutorial text, a shared image index, the class name
 * of its enemy implementation, and the drawable ids of its frames. The four short constructors
 * fill in the Enemy.Type and default size multipliers, then delegate to the full constructor. That
 * constructor reads a persisted "seen" flag and resolves the tutorial string through the app
 * context, so the enum must not be touched before that context exists. Bitmaps are loaded lazily
 * through ImageHandler, released by stop and reloaded by restart, while power and durability grow
 * with the play count.
 */
package com.evrimex.woodchippers.data;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.FinalBoss;
import com.evrimex.woodchippers.enemy.cherry.BasicCherry;
import com.evrimex.woodchippers.enemy.cherry.CherryPit;
import com.evrimex.woodchippers.enemy.cherry.SpittingCherry;
import com.evrimex.woodchippers.enemy.cherry.Spore;
import com.evrimex.woodchippers.enemy.log.BasicLog;
import com.evrimex.woodchippers.enemy.log.SmallLog;
import com.evrimex.woodchippers.enemy.log.SporeLog;
import com.evrimex.woodchippers.enemy.log.StrongLog;
import com.evrimex.woodchippers.enemy.target.BasicTarget;
import com.evrimex.woodchippers.enemy.target.SpecialTarget;
import com.evrimex.woodchippers.enemy.tree.BasicTree;
import com.evrimex.woodchippers.enemy.tree.CherryTree;
import com.evrimex.woodchippers.enemy.tree.SporeTree;
import com.evrimex.woodchippers.enemy.tree.StrongTree;
import com.evrimex.woodchippers.enemy.tree.TreeTarget;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

public enum Enemies implements ImageSet {
	/**
	 * Log constants use the form that also takes width and height multipliers; all others get 1
	 * for both.
	 */
	BASIC_LOG(-10, 0.50f, 10, 1.25f, 0.90f, 0.9655172f, R.string.basic_log_tutorial, 0, BasicLog.class.getName(), R.drawable.enemy_log_basic, R.drawable.enemy_log_basic_dead),
	STRONG_LOG(-10, 1.00f, 14, 2.50f, 0.90f, 0.96666664f, R.string.strong_log_tutorial, 1, StrongLog.class.getName(), R.drawable.enemy_log_strong, R.drawable.enemy_log_strong_dead),
	SMALL_LOG(-16, 0.50f, 7, 0.75f, 0.88f, 0.92f, R.string.small_log_tutorial, 2, SmallLog.class.getName(), R.drawable.enemy_log_small, R.drawable.enemy_log_small_dead),
	SPORE_LOG(-10, 1.50f, 18, 3.00f, 0.90f, 0.90909094f, R.string.spore_log_tutorial, 10, SporeLog.class.getName(), R.drawable.enemy_spore_log, R.drawable.enemy_spore_log),
	
	/**
	 * This argument shape selects the cherry constructor, so the type is Enemy.Type.cherry and
	 * there is no hitbox or mouth.
	 */
	BASIC_CHERRY(-16, 0.50f, 7, 0.75f, R.string.basic_cherry_tutorial, 3, BasicCherry.class.getName(), R.drawable.enemy_cherry, R.drawable.enemy_cherry_dead, R.drawable.enemy_cherry_jump, R.drawable.enemy_cherry_dead, R.drawable.enemy_cherry_drop),
	SPITTING_CHERRY(-12, 0.50f, 7, 0.75f, R.string.spitting_cherry_tutorial, 9, SpittingCherry.class.getName(), R.drawable.enemy_spit, R.drawable.enemy_cherry_dead, R.drawable.enemy_spit_jump, R.drawable.enemy_cherry_dead, R.drawable.enemy_spit_spit),
	CHERRY_PIT(-25, 0.50f, 1, 0.75f, R.string.spitting_cherry_tutorial, 9, CherryPit.class.getName(), R.drawable.enemy_spit_pit, R.drawable.enemy_spit_pit),
	SPORE(0, 0.50f, 1, 0.75f, R.string.spore_log_tutorial, 10, Spore.class.getName(), R.drawable.enemy_spore_seed, R.drawable.enemy_sprout_1, R.drawable.enemy_sprout_2, R.drawable.enemy_sprout_3, R.drawable.enemy_sprout_4, R.drawable.enemy_sprout_5, R.drawable.enemy_sprout_6, R.drawable.enemy_sprout_7, R.drawable.enemy_sprout_8, R.drawable.enemy_sprout_9, R.drawable.enemy_sprout_10, R.drawable.enemy_sprout_11, R.drawable.enemy_sprout_12, R.drawable.enemy_sprout_13, R.drawable.enemy_sprout_final),
	
	/**
	 * The two rectangles are passed through unchanged as hitbox and mouth. Tree constants share
	 * identical rectangles, except SPORE_TREE.
	 */
	BASIC_TREE(-4, 50, 500, 75, new RectF(-0.1175f, 0.4800f, 0.1050f, 0.9024f), new RectF(-0.1000f, 0.6960f, -0.0050f, 0.7952f), R.string.basic_tree_tutorial, 4, BasicTree.class.getName(), R.drawable.enemy_boss_basic, R.drawable.enemy_boss_basic_dead),
	STRONG_TREE(-4, 100, 500, 150, new RectF(-0.1175f, 0.4800f, 0.1050f, 0.9024f), new RectF(-0.1000f, 0.6960f, -0.0050f, 0.7952f), R.string.strong_tree_tutorial, 5, StrongTree.class.getName(), R.drawable.enemy_boss_strong, R.drawable.enemy_boss_strong_dead),
	CHERRY_TREE(-4, 50, 500, 75, new RectF(-0.1175f, 0.4800f, 0.1050f, 0.9024f), new RectF(-0.1000f, 0.6960f, -0.0050f, 0.7952f), R.string.cherry_tree_tutorial, 8, CherryTree.class.getName(), R.drawable.enemy_boss_cherry, R.drawable.enemy_boss_cherry_dead),
	SPORE_TREE(-4, 15, 100, 30, new RectF(-0.07333333f, 0.33333334f, 0.08f, 0.93333334f), new RectF(-0.07333333f, 0.6844444f, -0.013333334f, 0.7911111f), R.string.spore_log_tutorial, 10, SporeTree.class.getName(), R.drawable.enemy_sprout_final, R.drawable.enemy_sprout_final),
	/**
	 * FINAL_BOSS matches the cherry constructor's parameter list, so its type is
	 * Enemy.Type.cherry, not tree.
	 */
	FINAL_BOSS(0, 0, 0, 500, R.string.final_boss_tutorial, 11, FinalBoss.class.getName(), R.drawable.enemy_final_eye_open, R.drawable.enemy_final_eye_closed),
	
	/**
	 * The hitbox-only form gives zero dx, ammo and pow, a durability of 0.5, the tree type and a
	 * null mouth.
	 */
	BASIC_TARGET(new RectF(0.08f, 0.06779661f, 0.95f, 0.89830506f), R.string.basic_target_tutorial, 6, BasicTarget.class.getName(), R.drawable.enemy_log_basic_target, R.drawable.enemy_log_basic_dead),
	SPECIAL_TARGET(new RectF(0.08f, 0.06779661f, 0.95f, 0.89830506f), R.string.special_target_tutorial, 7, SpecialTarget.class.getName(), R.drawable.enemy_log_strong_target, R.drawable.enemy_log_strong_dead),
	TREE_TARGET(-4, 50, 500, 50, new RectF(-0.1175f, 0.4800f, 0.1050f, 0.9024f), new RectF(-0.1000f, 0.6960f, -0.0050f, 0.7952f), R.string.tree_target_tutorial, 4, TreeTarget.class.getName(), R.drawable.enemy_boss_basic_target, R.drawable.enemy_boss_basic_dead);
	
	/**
	 * Frame sizes are cached on first use by getDimensions or getLength and are never cleared by
	 * stop.
	 */
	private Point[] dimensions;
	
	public final String className;
	public final int imageIndex;
	public final float dx, ammo;
	public final float wMult, hMult;
	private final float dur;
	private final int pow;
	/**
	 * The order of these ids defines the frame numbers used by get(frame) and
	 * getDimensions(frame).
	 */
	private int[] resIDs;
	
	public final Enemy.Type type;
	private final String sTutorial;
	public final RectF hitbox;
	public final RectF mouth;
	/**
	 * Stays null until first requested, and is set back to null by stop so the next request loads
	 * again.
	 */
	private Bitmap[] images;
	
	private boolean isNew = true;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	
	Enemies(float dx, float ammo, int pow, float dur, float wMult, float hMult, int tutorial, int imgIndex, String name, int... resIDs){
		this(dx, ammo, pow, dur, Enemy.Type.log, name, tutorial, imgIndex, resIDs, null, null, wMult, hMult);
	}
	Enemies(float dx, float ammo, int pow, float dur, int tutorial, int imgIndex, String name, int... resIDs){
		this(dx, ammo, pow, dur, Enemy.Type.cherry, name, tutorial, imgIndex, resIDs, null, null, 1, 1);
	}
	Enemies(RectF hitbox, int tutorial, int imgIndex, String name, int... resIDs){
		this(0, 0, 0, 0.5f, Enemy.Type.tree, name, tutorial, imgIndex, resIDs, hitbox, null, 1, 1);
	}
	Enemies(float dx, float ammo, int pow, float dur, RectF hitbox, RectF mouth, int tutorial, int imgIndex, String name, int... resIDs){
		this(dx, ammo, pow, dur, Enemy.Type.tree, name, tutorial, imgIndex, resIDs, hitbox, mouth, 1, 1);
	}
	Enemies(float dx, float ammo, int pow, float dur, Enemy.Type type, String name, int tutorial, int imgIndex, int[] resIDs, RectF hitbox, RectF mouth, float wMult, float hMult){
		this.dx = dx;
		this.ammo = ammo;
		this.pow = pow;
		this.dur = dur;
		this.type = type;
		this.hitbox = hitbox;
		this.mouth = mouth;
		this.wMult = wMult;
		this.hMult = hMult;
		
		this.className = name;
		this.imageIndex = imgIndex;
		this.resIDs = resIDs;
		this.images = null;
		
		// The key is a fixed prefix plus className. The default of true makes any enemy without a
		// stored entry count as new.
		isNew = prefs.getBoolean(new StringBuilder().append("000026").append(className).toString(), true);
		// Resolved once at enum initialization, so a null context at that moment makes class
		// loading fail.
		sTutorial = BeaverApp.getContext().getResources().getString(tutorial);
	}
	
	/**
	 * Persists only on the first call while the flag is set, so repeated calls cost nothing.
	 * apply() writes asynchronously.
	 */
	public void enemySeen(){
		if(isNew){
			isNew = false;
			prefs.edit().putBoolean(new StringBuilder().append("000026").append(className).toString(), isNew).apply();
		}
	}
	
	public Bitmap get(){
		// Ensures the array is loaded before ImageHandler picks a frame from it.
		if(images == null) getAll();
		return ImageHandler.get(this, resIDs, images);
	}
	public Bitmap get(int frame){
		if(images == null) getAll();
		return ImageHandler.get(this, resIDs, images, frame);
	}
	public Bitmap[] getAll() {
		if(images == null) images = ImageHandler.getAll(this, resIDs, images);
		return images;
	}
	/**
	 * Not cached here; each call goes through ImageHandler.
	 */
	public Bitmap getRotatedImage(int frame, int angle) {
		return ImageHandler.getRotatedImage(this, resIDs, frame, angle);
	}
	public int[] getDimensions(int frame) {
		if(dimensions == null) dimensions = ImageHandler.getDimensions(this, resIDs);
		// A frame outside the resource id range throws ArrayIndexOutOfBoundsException. A fresh
		// array is returned, so callers cannot alter the cache.
		return new int[]{dimensions[frame].x, dimensions[frame].y};
	}
	public int[] getRotatedDimensions(int frame, int angle) {
		return ImageHandler.getRotatedDimensions(this, resIDs, frame, angle);
	}
	@Override
	public Bitmap[] restart() {
		return getAll();
	}
	@Override
	public void stop() {
		// Images must be cleared after ImageHandler releases them, or later get calls would return
		// released bitmaps.
		ImageHandler.stop(images);
		images = null;
	}
	
	public int getPow() {
		// Grows by a factor of 1.2 per play and truncates toward zero. For example, a pow of 10
		// after 2 plays gives 10 × 1.44 = 14.4, returned as 14.
		return (int)(pow * Math.pow(1.2f, XP.INSTANCE.getPlays()));
	}
	public float getdur() {
		// Grows by a factor of 1.75 per play. For example, a dur of 1.25 after 2 plays gives 1.25
		// × 3.0625 ≈ 3.83.
		return (float)(dur * Math.pow(1.75, XP.INSTANCE.getPlays()));
	}
	public int getLength() {
		// Returns the number of frames, which equals the number of resource ids passed for this
		// constant.
		if(dimensions == null) dimensions = ImageHandler.getDimensions(this, resIDs);
		return dimensions.length;
	}
	
	public String getTutorial() {
		return sTutorial;
	}
	public boolean isNewEnemy() {
		// Targets always report false. The flag is cleared only in memory, so nothing is written
		// to preferences for them.
		if(this == Enemies.BASIC_TARGET || this == Enemies.SPECIAL_TARGET) isNew = false;
		return isNew;
	}
	public int getImageIndex() {
		return imageIndex;
	}
}
