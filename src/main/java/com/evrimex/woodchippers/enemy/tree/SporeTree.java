package com.evrimex.woodchippers.enemy.tree;

import com.evrimex.woodchippers.data.Enemies;

/**
 * SporeTree - a tree enemy with a given starting location
 */
public class SporeTree extends TreeEnemy {

	/**
	 * Create a new spore tree with the specified starting location
	 * 
	 * @param sX
	 *            - the inital x location
	 * @param sY
	 *            - the initial y location
	 */
	public SporeTree(float sX, float sY) {
		// Replaces the off-screen start from TreeEnemy with the given spot; prevX and prevY match
		// it so the first frame starts there.
		super(Enemies.SPORE_TREE);
		xInit = sX;
		x = xInit;
		prevX = x;
		yInit = sY;
		y = yInit;
		prevY = y;
	}

	@Override
	public int resetLocation(int tileWidth, int tileHeight, int tilesX, int tilesY) {
		/**
		 * Move back to the right edge of the canvas
		 */
		x = canvasWidth;
		// Only x is reset; the spore tree keeps its own y.
		return updateTile(tileWidth, tileHeight, tilesX, tilesY);
	}
}
