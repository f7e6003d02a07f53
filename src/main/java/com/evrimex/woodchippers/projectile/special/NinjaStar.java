package com.evrimex.woodchippers.projectile.special;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Adds nothing to Projectile beyond the settings from Projectiles.NINJA_STAR.
 */
public class NinjaStar extends Projectile {
    public static final double SPREAD = 0.2;

    /**
     * Constructs a NinjaStar object. Assumes that startX and startY are the position of the muzzle.
     * @param startX x-coordinate of the muzzle
     * @param startY y-coordinate of the muzzle
     * @param traj trajectory of the projectile (in rad)
     */
    public NinjaStar(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.NINJA_STAR);
    }
}
