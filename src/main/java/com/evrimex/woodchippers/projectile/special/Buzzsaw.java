package com.evrimex.woodchippers.projectile.special;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Adds no behaviour to Projectile; everything is driven by Projectiles.BUZZSAW.
 */
public class Buzzsaw extends Projectile {
    /**
     * Constructs a Buzzsaw object. Assumes that startX and startY are the position of the muzzle.
     * @param startX x-coordinate of the muzzle
     * @param startY y-coordinate of the muzzle
     * @param traj trajectory of the projectile (in rad)
     */
    public Buzzsaw(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.BUZZSAW);
    }
}
