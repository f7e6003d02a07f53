package com.evrimex.woodchippers.enemy.cherry;

import android.graphics.Bitmap;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.GeneratorEnemy;

import java.util.ArrayList;

/**An enemy class representing the cherry enemy that spits cherry pits at the top of its jumps.
 *
 */
public class SpittingCherry extends CherryEnemy implements GeneratorEnemy {
    /**The image shown when this cherry spits.*/
    private Bitmap spitImage;
    /**Indicates if this SpittingCherry is ready to spit another pit*/
    private boolean canGenerate = false;

    public SpittingCherry() {
        super(Enemies.SPITTING_CHERRY);
        spitImage = type.get(4);
    }

    /** Returns a collection of enemies the SpittingCherry creates.
     * @return a collection of enemies the SpittingCherry creates.
     */
    @Override
    public ArrayList<Enemy> getGeneratedEnemies(){
        ArrayList<Enemy> enemyList;
        // Returns null when no spit is due, so callers check hasGenerated first.
        if(!canGenerate)
            enemyList = null;
        else {
            // Clearing the flag limits each jump to one pit.
            canGenerate = false;
            setCurrentImage(spitImage);
            enemyList = new ArrayList<Enemy>(1);
            enemyList.add(new CherryPit(x, y));
        }
        return enemyList;
    }

    @Override
    public boolean hasGenerated(){
        return canGenerate;
    }

    @Override
    public void restart() {
        super.restart();
        // The spit image is fetched again because the parent restart reloads the type's bitmaps.
        spitImage = type.get(4);
    }

    /** Calls the parent CherryEnemy's updatePhysics, then triggers the spit once the cherry
     * starts falling.
     * @param mult constant used by the physics engine
     */
    @Override
    public void updatePhysics(double mult) {
        // dy is read before the parent updates it, so the turn from rising to falling is seen on
        // exactly one frame.
        boolean wasRising = dy < 0;
        super.updatePhysics(mult);
        //If the cherry enemy has started falling back to the ground, indicate that the stage's
        //thread can spawn another enemy
        if(wasRising && dy >= 0 && !isDead)
            canGenerate = true;
    }
}
