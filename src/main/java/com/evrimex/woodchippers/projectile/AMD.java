package com.evrimex.woodchippers.projectile;

import com.evrimex.woodchippers.data.Projectiles;

public class AMD extends Projectile {

	/**
	 * Constructor
	 * @param x starting horizontal position
	 * @param y starting vertical position
	 * @param angle trajectory in radians
	 */
	public AMD(float x, float y, double angle) {
		// Position and angle pass through unchanged; every other attribute comes from the AMD
		// entry of Projectiles.
		super(x, y, angle, Projectiles.AMD);
	}
    
} // end class
