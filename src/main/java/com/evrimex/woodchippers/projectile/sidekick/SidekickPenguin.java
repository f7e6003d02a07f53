package com.evrimex.woodchippers.projectile.sidekick;

import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.projectile.Projectile;

public class SidekickPenguin extends Projectile {
    /**
     * Constructs a SidekickPenguin object. Assumes that starting x and starting y are the position
     * of the muzzle.
     *
     * @param startX     x-coordinate of the muzzle
     * @param startY     y-coordinate of the muzzle
     * @param traj       trajectory of the projectile (in rad)
     */
    public SidekickPenguin(float startX, float startY, double traj) {
        super(startX, startY, traj, Projectiles.SIDEKICK_PENGUIN);
    }

    @Override
    public boolean onHit(Enemy enemy) {
        // Achievement progress counts only for log enemies hit with at most 1 of their time
        // remaining. The check runs before super.onHit, so it sees the enemy's state before this
        // hit.
        if (enemy.getTimeRemaining() <= 1f && enemy.getEnemyType() == Enemy.Type.log) {
            Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.PENGUIN);
        }
        // Normal hit handling and its return value are unchanged.
        return super.onHit(enemy);
    }
}
