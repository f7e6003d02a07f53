package com.evrimex.woodchippers.enemy.tree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * The base class for all tree objects, or enemies at least
 */
public class TreeEnemy extends Enemy {

	/**
	 * The hitboxes for the tree
	 */
	protected RectF mouth;
	protected final RectF hitbox;
	/**
	 * hp-related constants
	 */
	protected final Paint hPaint;
	protected final float maxHP;
	/**
	 * This tree can be hit in the lumberjack achievement
	 */
	protected boolean lumberjackOK = true;
	/**
	 * y coordinate of the borderline
	 */
	protected final int borderline;

	/**
	 * Creates a new tree enemy; note that all tree enemy are off the screen to
	 * start
	 * 
	 * @param data
	 *            - the enemy data type
	 */
	public TreeEnemy(Enemies data) {
		super(data);

		final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		borderline = prefs.getBorderline();

		hPaint = new Paint();
		backgroundDraw = true;
		// The starting durability, kept as the denominator for the health bar in draw.
		maxHP = dur;

		// scale the rectangles
		hitbox = new RectF(type.hitbox);
		// type.hitbox and type.mouth are fractions of the image size; after scaling they are pixel
		// offsets added to (x, y), where x is the centre.
		hitbox.left *= width;
		hitbox.right *= width;
		hitbox.top *= height;
		hitbox.bottom *= height;
		mouth = new RectF(type.mouth);
		mouth.left *= width;
		mouth.right *= width;
		mouth.top *= height;
		mouth.bottom *= height;

		// 0 is our center, not left
		xInit = canvasWidth + 0.5f * width;
		// Half a width past the right edge, so the whole image starts off screen.
		x = xInit;
		// y is the image top: 90% of the height sits above the borderline and 10% below it.
		yInit = borderline - 0.9f * height;
		y = yInit;
		prevX = x;
		prevY = y;

		final float wUnit = prefs.getWUnit();
		// account for different devices
		dxInit = type.dx * wUnit;
		dx = dxInit;
		dyInit = 0;
		dy = dyInit;
	}

	@Override
	public void draw(Canvas c) {
		if (!isDead) {
			// Height of the black part of the bar; e.g. dur/maxHP = 0.3 on a 50 px mouth gives 15
			// px of black, with green filling the rest.
			final float hpOffset = dur / maxHP * (mouth.bottom - mouth.top);

			hPaint.setColor(Color.BLACK);
			c.drawRect(x + mouth.left, y + mouth.top, x + mouth.right, y + mouth.top + hpOffset, hPaint);

			hPaint.setColor(Color.rgb(26, 197, 62));
			c.drawRect(x + mouth.left, y + mouth.top + hpOffset, x + mouth.right, y + mouth.bottom, hPaint);

			/**
			 * The left must be adjusted since x is the center of the tree, not
			 * the left Precisely x - width*0.5f
			 */
			c.drawBitmap(currentImage, x - width * 0.5f, y, null);
		} else {
			c.drawBitmap(currentImage, x - width * 0.5f, y, paint);
		}
		drawFlames(c);
	}

	@Override
	protected float[] getCanvasCoordinates(Point p) {
		final float[] coor;
		coor = new float[2];
		coor[0] = p.x;
		coor[1] = p.y;
		// Turns a point given relative to the hitbox's top-left into canvas coordinates.
		coor[0] += x + hitbox.left;
		coor[1] += y + hitbox.top;
		return coor;
	}

	@Override
	public float getColX() {
		/**
		 * Return the center x of the hitbox
		 */
		return (x + hitbox.left + x + hitbox.right) / 2;
	}

	@Override
	public float getColY() {
		/**
		 * Return the center y of the hitbox
		 */
		return (y + hitbox.top + y + hitbox.bottom) / 2;
	}

	@Override
	public boolean hasCollided(Projectile p) {
		final float pX = p.getColX();
		final float pY = p.getColY();
		final float rad = p.getRad();
		boolean pAboveB = false;

		// True when the projectile's top edge reaches the hitbox bottom or higher.
		pAboveB = (pY - rad) <= y + hitbox.bottom;
		if (p.getType() == Projectile.Type.special || p.getData() == Projectiles.SIDEKICK_BABY_BEAVER) {
			/**
			 * Lumberjack achievement doesn't get updated if the player hits
			 * anything with a sneaky side projectile.
			 */
			lumberjackOK = false;
		}

		/**
		 * If the tree reaches below the borderline, only the part above it
		 * can be hit
		 */
		if (y + hitbox.bottom > borderline) {
			// Replaces the earlier test, so the part below the borderline cannot be hit.
			pAboveB = (pY - rad) <= borderline;
		}

		if ((pX + rad >= x + hitbox.left) && (pX - rad <= x + hitbox.right)) {
			if ((pY + rad >= y + hitbox.top) && pAboveB) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isOffscreen() {
		// Only the left edge is checked; a tree is off screen once its hitbox is fully past it.
		return x + hitbox.right < 0;
	}

	@Override
	protected void kill() {
		super.kill();
		/**
		 * Checks if we can update the hit tree achievement
		 */
		if (lumberjackOK) {
			// Counts only if no side projectile has touched this tree.
			Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.LUMBERJACK);
		}
	}

	@Override
	public void updatePhysics(double ratio) {
		super.updatePhysics(ratio);
		// Removal is checked before moving, using the death time set elsewhere.
		if (isDead && removalTime <= SystemClock.uptimeMillis()) {
			markForRemoval();
		}
		prevX = x;

		/**
		 * Slow down if on fire
		 */
		float slowDownMult = 1.0f;
		if (isOnFire) {
			slowDownMult = 1 + Upgrades.Values.FIRE_SLOW_TREES.getMultiplier();
		}
		// Dividing by 1 + multiplier slows burning trees; e.g. a multiplier of 0.5 moves them at
		// 2/3 speed.
		x += dx * ratio / slowDownMult;

		/**
		 * This should be separated from physics, but dead enemies are
		 * conveniently removed here.
		 */
		if (isDead) {
			updateDeadEnemy();
		}
	}

	@Override
	public int updateTile(int tileWidth, int tileHeight, int maxTileX, int maxTileY) {
		/**
		 * Dead trees get no tile; living trees are clamped to the tile range
		 */
		if (isDead) {
			tileNumber = -1;
			return -1;
		}
		// The cast applies to x before dividing; negative x is clamped to tile 0 below.
		tileNumber = (int) x / tileWidth;
		if (tileNumber < 0) {
			tileNumber = 0;
		}
		// Keeps living trees within the last valid tile index.
		if (tileNumber > maxTileX - 1) {
			tileNumber = maxTileX - 1;
		}
		return tileNumber;
	}
}
