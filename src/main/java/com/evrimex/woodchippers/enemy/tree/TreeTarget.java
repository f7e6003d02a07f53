package com.evrimex.woodchippers.enemy.tree;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * A tree target enemy
 */
public class TreeTarget extends TreeEnemy {

	/**
	 * Create a new tree target
	 */
	public TreeTarget() {
		super(Enemies.TREE_TARGET);
	}

	@Override
	protected void checkDeath(Projectile p) {
		super.checkDeath(p);
	}

	@Override
	public int resetLocation(int tileWidth, int tileHeight, int tilesX, int tilesY) {
		/**
		 * Mark as reset and put out any fire before resetting the location
		 */
		hasReset = true;
		// The reset flag and the fire are both cleared before the location is reset.
		resetFire();
		return super.resetLocation(tileWidth, tileHeight, tilesX, tilesY);
	}
}
