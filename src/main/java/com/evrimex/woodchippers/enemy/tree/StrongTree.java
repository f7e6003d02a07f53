package com.evrimex.woodchippers.enemy.tree;

import com.evrimex.woodchippers.data.Enemies;

/**
 * The strong tree
 */
public class StrongTree extends TreeEnemy {

	/**
	 * Create a new strong tree
	 */
	public StrongTree() {
		// All behaviour comes from TreeEnemy; only the enemy data differs.
		super(Enemies.STRONG_TREE);
	}

}
