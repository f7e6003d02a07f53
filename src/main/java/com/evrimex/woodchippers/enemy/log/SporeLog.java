/*
 * Log enemy that queues spores when it is hit and hands them out as new enemies. Each hit on a
 * live log adds one to numSpores, and no more than five are queued or made over the log's life. A
 * caller checks hasGenerated, then calls getGeneratedEnemies, which turns every queued spore into
 * a Spore at the log's current position and empties the queue.
 */
package com.evrimex.woodchippers.enemy.log;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.GeneratorEnemy;
import com.evrimex.woodchippers.enemy.cherry.Spore;
import com.evrimex.woodchippers.projectile.Projectile;

import java.util.ArrayList;

public class SporeLog extends LogEnemy implements GeneratorEnemy {
    /**
     * Lifetime cap, counting both made and queued spores.
     */
    private static final int MAX_SPORES = 5;
    private int numSpores = 0;
    private int sporesCreated = 0;

    public SporeLog(){
        super(Enemies.SPORE_LOG);
    }

    @Override
    public ArrayList<Enemy> getGeneratedEnemies() {
        if(!hasGenerated()){
            // Gives null, not an empty list, when nothing is queued.
            return null;
        }
        else{
            ArrayList<Enemy> gen = new ArrayList<>();
            while(numSpores > 0){
                gen.add(new Spore(x, y));
                --numSpores;
                ++sporesCreated;
            }
            return gen;
        }

    }

    @Override
    public boolean hasGenerated() {
        return numSpores > 0;
    }

    @Override
    public void onHit(Projectile expl) {
        super.onHit(expl);
        if(!isDead && sporesCreated + numSpores < MAX_SPORES){
            ++numSpores;
        }
    }
}
