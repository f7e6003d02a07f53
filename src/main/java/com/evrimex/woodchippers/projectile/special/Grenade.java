package com.evrimex.woodchippers.projectile.special;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Grenade is a special class of Projectile that explodes once it reaches a certain position.
 * This final position is determined when the Grenade is fired, and will depend on where the user
 * touches the screen during the aiming period before shooting.
 */
public class Grenade extends Projectile {
    private Bitmap crosshairs;
    private final float endX, endY, crosshairsX, crosshairsY;

    /**
     * Constructs a Grenade object. Assumes that startX and startY are the position of the muzzle.
     * @param startX x-coordinate of the muzzle
     * @param startY y-coordinate of the muzzle
     * @param traj trajectory of the projectile (in rad)
     */
    public Grenade(float startX, float startY, double traj, float touchX, float touchY) {
        super(startX, startY, traj, Projectiles.GRENADE);
        endX = touchX;
        endY = touchY;
        // Image 10 of the projectile type is used as the target marker.
        crosshairs = type.get(10);
        // Centres the marker on the touch point; integer division drops half a pixel for odd
        // sizes.
        crosshairsX = endX - crosshairs.getWidth() / 2;
        crosshairsY = endY - crosshairs.getHeight() / 2;
    }

    public Explosion createExplosion() {
        // The explosion starts where the grenade is now and carries its collision state and ammo.
        return new Explosion(x, y, isOnFire, collided, numCollided, ammoUsed);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(crosshairs, crosshairsX, crosshairsY, null);
        super.draw(canvas);
    }

    @Override
    public boolean hasAlreadyCollided(Enemy enemy) {
        // Enemies are reported as already collided until the grenade sits exactly on its target,
        // so it hits nothing in flight. The exact float match works only because updatePhysics
        // snaps to endX and endY.
        if (x == endX && y == endY)
            return super.hasAlreadyCollided(enemy);
        return true;
    }

    @Override
    public void restart() {
        super.restart();
        crosshairs = type.get(10);
    }

    @Override
    public void stop() {
        // Bitmap released here; restart loads it again.
        crosshairs = null;
        super.stop();
    }

    @Override
    public void updatePhysics(double delta) {
        if (!isMarkedForRemoval()) {
            // The target was reached on an earlier frame, so the landing sound plays and the
            // grenade is removed.
            if (x == endX && y == endY) {
                MusicManager.INSTANCE.collision(isOnFire, type);
                markForRemoval();
            } else {
                // Records which side of the target each axis was on before moving. If a step
                // crosses the target, that axis snaps onto it and its velocity is zeroed, so
                // overshoot cannot skip the exact match above.
                boolean wasLeft = x < endX;
                boolean wasAbove = y < endY;
                super.updatePhysics(delta);

                boolean isLeft = x < endX;
                boolean isAbove = y < endY;

                if (wasLeft != isLeft) {
                    x = endX;
                    dx = 0f;
                }
                if (wasAbove != isAbove) {
                    y = endY;
                    dy = 0f;
                }
            }
        }
    }

}
