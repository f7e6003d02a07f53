package com.evrimex.woodchippers.projectile.sidekick;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Projectile fired by ArmyAnts; all of its behaviour comes from Projectile, configured by
 * Projectiles.SIDEKICK_ARMY_ANTS.
 */
public class SidekickArmyAnts extends Projectile {
    /**
     * Constructs a SidekickArmyAnts object. Assumes that starting x and starting y are the position
     * of the muzzle.
     *
     * @param startX     x-coordinate of the muzzle
     * @param startY     y-coordinate of the muzzle
     * @param traj       trajectory of the projectile (in rad)
     */
    public SidekickArmyAnts(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.SIDEKICK_ARMY_ANTS);
    }
}
