/*
 * Shows a blast image centered on a point and fades it to transparent over one second, then
 * removes itself. It takes the collided enemies, their count and the ammo spent from whatever
 * created it. When it expires, it uses that count to credit a hit streak or to record a miss for
 * that ammo.
 */
package com.evrimex.woodchippers.projectile.special;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.projectile.Projectile;

public class Explosion extends Projectile {
    private static final int DURATION = 1000;
    /**
     * Expiry instant on the uptime clock, which updatePhysics measures the fade against.
     */
    private final long endTime;

    public Explosion(float startX, float startY, boolean isOnFire, Enemy[] collidedEnemies, int numCollidedEnemies, double ammo) {
        super(startX, startY, isOnFire, 0, Projectiles.EXPLOSION);
        endTime = SystemClock.uptimeMillis() + DURATION;
        collided = collidedEnemies;
        numCollided = numCollidedEnemies;
        ammoUsed = ammo;
    }

    @Override
    public void draw(Canvas canvas) {
        if (angle != 0) {
            rotMatrix.setRotate(-angle, x + rotOffset, y);
            rotMatrix.preTranslate(x - width * 0.5f, y - height * 0.5f);
            canvas.drawBitmap(image, rotMatrix, null);
        } else
            canvas.drawBitmap(image, x - width / 2f, y - height / 2f, paint);
    }

    @Override
    public void updatePhysics(double delta) {
        int timeRemaining = (int) (endTime - SystemClock.uptimeMillis());
        if (timeRemaining <= 0) {
            timeRemaining = 0;

            if (numCollided != 0)
                badgeChecker.incrementHitStreak();
            else
                badgeChecker.incrementMissed(false, ammoUsed);

            markForRemoval();
        }

        // Alpha falls linearly with the time left: 500 ms remaining gives 500 * 255 / 1000 = 127.
        // The clamp above keeps it from going negative.
        int alpha = timeRemaining * 255 / DURATION;
        paint.setAlpha(alpha);
    }
}
