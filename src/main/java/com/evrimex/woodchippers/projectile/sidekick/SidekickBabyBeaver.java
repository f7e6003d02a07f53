package com.evrimex.woodchippers.projectile.sidekick;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;

public class SidekickBabyBeaver extends Projectile {
    /**
     * Constructs a SidekickBabyBeaver object. Assumes that starting x and starting y are the position
     * of the muzzle.
     *
     * @param startX     x-coordinate of the muzzle
     * @param startY     y-coordinate of the muzzle
     * @param traj       trajectory of the projectile (in rad)
     */
    public SidekickBabyBeaver(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.SIDEKICK_BABY_BEAVER);
        // Angle in degrees with the sign flipped from the radian trajectory, so a trajectory of
        // -PI/4 gives an angle of 45.
        angle = (float) (-trajectory * 180 / Math.PI);

        // Moves the start point 40% of the sprite width ahead by rotating it about the muzzle
        // through the trajectory. The collision point is then rebuilt from the new position.
        float[] point = {x + width * 0.4f, y};
        rotMatrix.setRotate(-angle, x, y);
        rotMatrix.mapPoints(point);
        x = point[0];
        y = point[1];
        col[0] = x;
        col[1] = y;

        rotMatrix.setRotate(-angle, x + rotOffset, y);
        rotMatrix.preTranslate(colOffset, 0f);
        rotMatrix.mapPoints(col);
    }
}
