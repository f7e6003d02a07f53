package com.evrimex.woodchippers.enemy.tree;

import android.graphics.RectF;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.GeneratorEnemy;
import com.evrimex.woodchippers.enemy.cherry.BasicCherry;

import java.util.ArrayList;

/**
 * A cherry tree that periodically drops cherries
 */
public class CherryTree extends TreeEnemy implements GeneratorEnemy {

	/**
	 * How long it takes between drops (in ms)
	 */
	private static final int DROP_INTERVAL = 2500;
	/**
	 * Area where we can generate new cherries
	 */
	private final static RectF CHERRY_BOX = new RectF(0.1f, 0.16f, 0.875f, 0.472f);
	/**
	 * When to drop the next cherry
	 */
	private long nextDropTime;

	/**
	 * Create a new cherry tree
	 */
	public CherryTree() {
		super(Enemies.CHERRY_TREE);
		// Start counting from now, so the first cherry falls one interval after the tree is
		// created.
		nextDropTime = SystemClock.uptimeMillis();
		resetDropTime();
	}

	/**
	 * Sets the next drop time on the cherry tree
	 */
	private void resetDropTime() {
		// Variation is in [-500, 500) ms, so each interval is between 2000 and just under 3000 ms.
		final int variation = (int) (1000 * Math.random() - 500);
		final int newDropInterval = DROP_INTERVAL + variation;
		nextDropTime += newDropInterval;
	}

	@Override
	public ArrayList<Enemy> getGeneratedEnemies() {
		final ArrayList<Enemy> cherries;
		if (!hasGenerated()) {
			// Null rather than an empty list when no cherry is due or the tree is dead.
			cherries = null;
		} else {
			resetDropTime();
			// x is the tree's centre, so subtract 0.5 to turn the box's left-based fraction into a
			// centre offset; e.g. CHERRY_BOX.left 0.1 gives an offset of -0.4 * width.
			final float xOffset = (float) (Math.random() * CHERRY_BOX.width() + CHERRY_BOX.left - 0.5) * width;
			final float yOffset = (float) (Math.random() * CHERRY_BOX.height() + CHERRY_BOX.top) * height;
			final BasicCherry nc = new BasicCherry(x + xOffset, y + yOffset);
			cherries = new ArrayList<Enemy>(1);
			cherries.add(nc);
		}
		return cherries;
	}

	@Override
	public boolean hasGenerated() {
		// Dead trees never drop, even if the drop time has passed.
		return SystemClock.uptimeMillis() >= nextDropTime && !isDead;
	}

	@Override
	public void resume(long timeInPause) {
		super.resume(timeInPause);
		// Shifting by the pause length keeps the remaining wait the same as before the pause.
		nextDropTime += timeInPause;
	}
}
