package com.evrimex.woodchippers.enemy.tree;

import com.evrimex.woodchippers.data.Enemies;

/**
 * BasicTree - a basic tree enemy
 */
public class BasicTree extends TreeEnemy {

	/**
	 * Create a new basic tree
	 */
	public BasicTree() {
		// All behaviour comes from TreeEnemy; only the enemy data differs.
		super(Enemies.BASIC_TREE);
	}

}
