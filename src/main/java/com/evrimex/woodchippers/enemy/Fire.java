package com.evrimex.woodchippers.enemy;

import com.evrimex.woodchippers.data.Upgrades;

/**A class implementing the methods used to calculate the current fire damage
 * for all burning enemies (as the fire effect is the same).
 *
 */
public class Fire {
    /**The baseline damage for the fire effect, as influenced by upgrades*/
    private static final float BASE_DAMAGE = 0.25f;
    /**The baseline duration of the fire effect, as influenced by upgrades*/
    private static final long BASE_DURATION = 2000;
    /**The baseline interval between fire procs (the interval shrinks as more upgrades are bought),
     * as influenced by upgrades*/
    private static final long BASE_FREQUENCY = 500;

    /**@return The current fire damage of any burning enemy*/
    public static float getFireDamage(){
        // With a damage multiplier of 1, each proc deals 0.5.
        return BASE_DAMAGE * (1 + Upgrades.Values.FIRE_DAMAGE.getMultiplier());
    }
    /**@return The current fire duration of any enemy hit by fire*/
    public static long getFireDuration(){
        return (long) (BASE_DURATION * (1 + Upgrades.Values.FIRE_DURATION.getMultiplier()));
    }
    /**@return The current interval between fire procs of any burning enemy*/
    public static long getFireProcFrequency(){
        // Dividing shortens the interval as the multiplier grows: a multiplier of 1 gives 250 ms.
        // The cast drops fractions of a millisecond.
        return (long) (BASE_FREQUENCY / (1 + Upgrades.Values.FIRE_DURATION.getMultiplier()));
    }
}
