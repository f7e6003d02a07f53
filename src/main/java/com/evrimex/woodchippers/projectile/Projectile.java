package com.evrimex.woodchippers.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evrimex.woodchippers.BadgeChecker;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.target.TargetEnemy;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * A projectile object, things to throw at enemies
 */
public abstract class Projectile {

	// Initialized at creation
	protected final Type weapType;
	protected final Projectiles type;
	protected final double trajectory, ammoMult;
	protected final float rotSpeed, rotOffset, speed, rad, width, colOffset,
	                      height, pow;
	protected final int delay;
	protected final boolean isOnFire;
	protected final BadgeChecker badgeChecker;
	protected final float hUnit;
	protected final Paint paint;
	
	// Mutable
	protected Bitmap image;
	protected int dur, numCollided, bottom, top, left, right;
	protected float x, y, prevX, prevY, angle, dx, dy;
	protected double ammoUsed;
	protected float[] col;
	protected Enemy[] collided;
	protected Matrix rotMatrix;
	protected boolean delete;
	
	/**
	 * Whether the projectile is a regular weapon or special weapon or sidekick
	 */
	public enum Type {
		basic, special, sidekick
	} // end enum

	/**
	 * Constructor
	 * @param x starting horizontal position
	 * @param y starting vertical position
	 * @param angle trajectory in radians
	 * @param t Weapon type
	 */
	public Projectile(float x, float y, double angle, Projectiles t) {
		// The fire roll happens once per projectile, here; sidekicks never ignite.
		this(x, y, isIgnited(t.wType), angle, t);
	}

	/**
	 * Calculate the angle and pass on
	 */
	public Projectile(float x, float y, float xt, float yt, Projectiles t) {
		// atan2 of the offset to the target gives the angle in radians, so the velocity points
		// from (x, y) toward (xt, yt).
		this(x, y, Math.atan2(yt-y, xt-x), t);
	}
    
	/**
	 * Constructor with projectile
	 * @param x starting horizontal position
	 * @param y starting vertical position
	 * @param isOnFire whether the projectile is on fire
	 * @param angle trajectory in radians
	 * @param t Weapon type
	 */
	public Projectile(float x, float y, boolean isOnFire, double angle, Projectiles t) {
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		// initialize all immutable variables from enum values, and the starting positions
		type = t;
		weapType = type.wType;
		this.x = x;
		this.y = y;
		this.isOnFire = isOnFire;
		// The fire image is frame 4 of the type; restart() uses the same rule, so keep the two in
		// step.
		if (this.isOnFire)
			image = type.get(4);
		else
			image = type.get();
		rotSpeed = type.rotSpeed;
		this.angle = 0;
		numCollided = 0;
		rotMatrix = new Matrix();
		delete = false;
		// create and set the paint
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setDither(false);
		// get the resolution constants
		hUnit = prefs.getHUnit();
		badgeChecker = prefs.getBadgeChecker();
		// increment ammo counters
		ammoUsed = 0;
		if (weapType == Type.basic)
			badgeChecker.incrementFired();
		// initialize rotation speed and physics related things
		speed = type.getSpeed()*prefs.getDiagUnit(); // convert the speed to be resolution dependent
		// Size is taken from the chosen image, so the fire and plain images can give different
		// collision radii.
		width = image.getWidth();
		height = image.getHeight();
		// For example, height 40 and radMult 0.5 give a collision radius of 10.
		rad = (height * 0.5f) * type.radMult; // collision radius (smaller for some objects)
		colOffset = width * type.colOffset; // for placing collision point left or right
		rotOffset = 0; // for displacing the image from the physical location of the object
		col = new float[2];
		// The collision point starts shifted horizontally by colOffset from the centre, before any
		// rotation.
		col[0] = this.x + colOffset;
		col[1] = this.y;
		prevX = col[0];
		prevY = col[1];
		// other misc. attributes from enum values or derived from other variables
		ammoMult = type.getAmmoMult();
		delay = type.getDelay();
		pow = type.pow();
		dur = type.dur;
		// There is one slot per hit allowed. The final hit is counted but not stored, so at most
		// dur - 1 slots are written.
		collided = new Enemy[dur];
		// initialize trajectory and velocity
		trajectory = angle;
		// The trajectory is final, so this velocity never changes. updatePhysics scales it by mult
		// each step.
		dx = (float) (speed * Math.cos(trajectory));
		dy = (float) (speed * Math.sin(trajectory));
	} // end constructor
	
	/**
	 * Special ammo calculation larger than 1 for beaverbots and ninjas
	 * @param t Projectile type
	 * @param ammoAlloted
	 * @return max ammo amount for weapon type
	 */
	public static int ammo(Projectiles t, double ammoAlloted) {
		switch(t) {
		case BEAVERBOT:
			// Beaverbots cost twice and ninja stars three times the ammo multiplier. For example,
			// 12 ammo at a multiplier of 2 gives 3 beaverbots; fractions truncate.
			return (int) (ammoAlloted /(2*t.getAmmoMult()));
		case NINJA_STAR:
			return (int) (ammoAlloted /(3*t.getAmmoMult()));
		default:
			return (int) (ammoAlloted/t.getAmmoMult());
		} // end switch
	} // end ammo method
	
	/** 
	 * Decides whether a new projectile is on fire, based on the player's fire level
	 * 
	 * @param t weapon type
	 * @return true or false based on weapon type and probability
	 */
	private static boolean isIgnited(Type t) {
		// Math.random is in [0, 1), so the chance equals the fire value for the player's level.
		return t != Type.sidekick && Math.random() < XP.Values.FIRE.get(XP.INSTANCE.getLevel());
	} // end isIgnited method
	
	/**
	 * Draws the object to the screen
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if(angle != 0) { // if projectile is rotating
			// The image turns with the spin about the point (x + rotOffset, y). preTranslate runs
			// first and puts the bitmap's centre at (x, y) before it is rotated.
			rotMatrix.setRotate(-angle, x + rotOffset, y);
			rotMatrix.preTranslate(x-(width*0.5f), y-(height*0.5f));
			canvas.drawBitmap(image, rotMatrix, null);
		} else {
			canvas.drawBitmap(image, x-width/2, y-height/2, null);
		} // end if-else
	} // end draw method
	
	/**
	 * @return ammo multiplier for the projectile
	 */
	public double getAmmoMult() { return ammoMult; }

	/**
	 * @return horizontal collision point
	 */
	public float getColX() {
		return col[0];
	}
	
	/**
	 * @return vertical collision point
	 */
	public float getColY() {
		return col[1];
	}
	
	/**
	 * @return x-ward velocity
	 */
	public float getDX() { return dx; }
	
	/**
	 * @return y-ward velocity
	 */
	public float getDY() { return dy; }
	
	/**
	 * @return power
	 */
	public float getDamage() {
		float mult = 1;
		if (weapType == Type.basic)
			mult += Upgrades.Values.BASIC_PROJECTILE_SPEED.getMultiplier()/4f;
		return pow * mult;
	} // end getDamage method
	
	/**
	 * @return the data of the projectile type
	 */
	public Projectiles getData() { return type; }
	
	/**
	 * @return the left collision boundary
	 */
	public float getLeft() {
		return col[0]-rad;
	}
	
	/**
	 * Return the horizontal coordinate of the projectile's previous frame
	 * @return prevX
	 */
	public float getPrevX() { return prevX; }
	
	/**
	 * Return the vertical coordinate of the projectile's previous frame
	 * @return prevY
	 */
	public float getPrevY() { return prevY; }
	
	/**
	 * @return collision radius
	 */
	public float getRad() { return rad; }
	
	/**
	 * @return the right collision boundary
	 */
	public float getRight() {
		return col[0]+rad;
	}
	
	/**
	 * Get the map tile number that this Projectile is sitting on
	 * @param xtWidth Width of a tile
	 * @param ytHeight Height of a tile
	 * @param xtiles Number of x tiles
	 * @param ytiles Number of y tiles
	 * @return The tile number
	 */
	public int getTileNumber(int xtWidth, int ytHeight, int xtiles, int ytiles) {
		// Points off the map are clamped to edge tiles, and the index is row-major. For example,
		// col (130, 70) with 64x64 tiles and 10 columns gives tile 1*10+2 = 12.
		int xtile = (int) col[0] / xtWidth;
		if (xtile < 0) xtile = 0;
		if (xtile > xtiles - 1) 
			xtile = xtiles - 1;
		int ytile = (int) col[1] / ytHeight;
		if (ytile < 0) ytile = 0;
		if (ytile > ytiles - 1)
			ytile = ytiles - 1;
		return ytile * xtiles + xtile;
	} // end getTileNumber method
	
	/**
	 * @return current trajectory in degrees
	 */
	public float getTrajectory() { return (float) (trajectory*180/Math.PI); }

	/**
	 * Return the weapon type of the projectile
	 * @return weapType
	 */
	public Type getType() { return weapType; }
	
	/**
	 * @return horizontal position
	 */
	public float getX() { return x; }
	
	/**
	 * @return vertical position
	 */
	public float getY() { return y; }
	
	/**
	 * @return true if the projectile has already hit the given enemy
	 */
	public boolean hasAlreadyCollided(Enemy e) {
		// Only the first numCollided slots are valid entries.
		for (int i = 0; i < numCollided; i++) {
			if (collided[i] == e) 
				return true;
		}
		return false;
	} // end hasAlreadyCollided method
	
	/**
	 * @return true if the object is marked for deletion
	 */
	public boolean isMarkedForRemoval() { return delete; }
	
	/**
	 * Return true if the object has left the screen
	 * @param frameX screen width
	 * @param frameY screen height
	 * @return true if off-screen
	 */
	public boolean isOffscreen(int frameX, int frameY) {
		// This tests the image bounds around (x, y), not the collision point; it is true only once
		// the image is fully off screen.
		return (x - width/2 > frameX || y - height/2 > frameY || x + width/2 < 0 || y + height/2 < 0);
	} // end isOffscreen method
	
	/**
	 * Mark the object for deletion
	 */
	public void markForRemoval() {
		delete = true;
		// if it's a weapon projectile
		if (weapType != Type.sidekick) {
			// notify badgeChecker how many times hit 
			badgeChecker.multiHit(numCollided);
		}
	} // end markForRemoval method
	
	/**
	 * When shot projectile is missed
	 */
	public void miss() {
		// if it's a weapon projectile and it didn't hit
		if (weapType != Type.sidekick && numCollided == 0) {
			// notify badgeChecker it missed
			badgeChecker.incrementMissed(weapType == Type.basic, ammoUsed);
		}
	} // end miss method

	/**
	 * What to do when you hit something ('it's what's for dinner')
	 * When marked for deletion, number of times collided is calculated
	 * @return if projectile was marked for deletion
	 */
	public boolean onHit(Enemy curEnemy) {
		// Grenades play no collision sound here.
		if (type != Projectiles.GRENADE) {
			MusicManager.INSTANCE.collision(isOnFire, type);
		}
		// dur holds the hits remaining before the projectile is used up.
		dur --;
		if (isOnFire)
			curEnemy.ignite();
		// increase hit consistency counter
		if (numCollided == 0 && weapType != Type.sidekick && type != Projectiles.EXPLOSION &&
				(curEnemy.getEnemyType() != Enemy.Type.tree || 
				curEnemy.getClass().getSuperclass() == TargetEnemy.class)) {
			badgeChecker.incrementHitStreak();
		}
		// The last hit is counted but not stored, since the projectile is removed right after.
		if (dur <= 0) { 
			numCollided++;
			markForRemoval();
		} else {
			collided[numCollided] = curEnemy;
			numCollided ++;
		}
		return delete;
	} // end onHit method 
	
	/**
	 * Reset variables upon game death
	 */
	public void restart() { 
		// The type is restarted first so the image is fetched from the restarted type.
		type.restart();
		if (isOnFire)
			image = type.get(4);
		else
			image = type.get();
	} // end restart method
	
	/**
	 * Set the amount of ammo used by this projectile
	 * @param amtWasted
	 */
	public void setAmmoUsed(double amtWasted) {
		ammoUsed = amtWasted;
	}
	
	/**
	 * Free the media
	 */
	public void stop() {
		// draw() needs an image, so restart() must reload it before the next draw.
		image = null;
		type.stop();
	} // end stop method
	
	/**
	 * Decide what to do for the throwing sound
	 */
	public void throwSound() {
		MusicManager.INSTANCE.throwSound(isOnFire, type);
	} // end throwSound method
	
	/**
	 * How the object moves
	 * 
	 * @param mult multiplier of velocity
	 */
	public void updatePhysics(double mult) {
		// update previous x and y
		prevX = col[0];
		prevY = col[1];
		// update horizontal and vertical position
		x += mult*dx;
		y += mult*dy;
		if (rotSpeed != 0) { // going to have a radius for collision detection
			angle -= rotSpeed*mult; // so spins counterclock-wise
			// Rotating projectiles rebuild the collision point from the centre each step, rather
			// than adding to it.
			col[0] = x;
			col[1] = y;
			if (colOffset != 0) {
				rotMatrix.setRotate(-angle, x+rotOffset, y);
				// The offset point (colOffset, 0) is rotated about the centre along with the
				// image, so the collision point follows the spin.
				rotMatrix.preTranslate(colOffset, 0);
				rotMatrix.mapPoints(col);
			} // end if
		} else { // doesn't rotate, no need to use a matrix
			// Without rotation, the collision point moves by the same step and keeps its fixed
			// colOffset from x.
			col[0] += mult*dx;
			col[1] += mult*dy;
		} // end if-else
	} // end updatePhysics method
	
} // end class
