package com.evrimex.woodchippers.projectile.special;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;

public class BeaverBot extends Projectile {
    /**
     * Constructs a BeaverBot object. Assumes that startX and startY are the position of the muzzle.
     * @param startX x-coordinate of the muzzle
     * @param startY y-coordinate of the muzzle
     * @param traj trajectory of the projectile (in rad)
     */
    public BeaverBot(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.BEAVERBOT);
        // Degrees, negated from the radian trajectory.
        angle = (float) (-trajectory * 180 / Math.PI);

        // Shifts the start 40% of the width ahead along the trajectory, pivoting on the muzzle.
        // The collision point must be recomputed afterwards from the moved x and y.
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
