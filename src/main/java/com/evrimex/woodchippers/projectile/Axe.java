package com.evrimex.woodchippers.projectile;

import com.evrimex.woodchippers.data.Projectiles;

public class Axe extends Projectile {
	
	/**
	 * Constructor
	 * @param x starting horizontal position
	 * @param y starting vertical position
	 * @param angle trajectory in radians
	 */
	public Axe(float x, float y, double angle) {
		// Position and angle pass through unchanged; every other attribute comes from the AXE
		// entry.
		super(x, y, angle, Projectiles.AXE);
	}

} // end class
