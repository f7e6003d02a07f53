/*
 * Builds the enemy schedule for stage S2_4. The constructor hands Stages.S2_4 and the BeaverThread
 * to Stage. callWave resets the inherited timer and then queues enemy entries for wave indexes 0
 * through 7, using addNext and addAfterExecute. Where the inherited playing field is above zero,
 * several waves swap in cherry enemies, raise a fourth argument or insert extra entries. Every
 * entry forwards startDelay unchanged.
 */
package com.evrimex.woodchippers.stage.zone2;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S2_4 extends Stage {
    public S2_4(BeaverThread bt) {
        super(Stages.S2_4, bt);
    }

    /**
     * No default case exists, so an index outside 0 to 7 runs only the reset. Each entry picks
     * between addNext and addAfterExecute, and the calls keep their written order, so moving one
     * line changes its position relative to its neighbours.
     */
    @Override
    protected void callWave(int w, long startDelay) {
        timer.reset();

        switch (w) {
            case 0:
                timer.addNext(Enemies.BASIC_LOG, 1500, 1700, 13, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 10000, 0, 8, startDelay);
                // Only the fourth argument follows playing here: 8 when positive, 4 otherwise. The
                // 10000 and 0 stay fixed.
                if (playing > 0)
                    timer.addNext(Enemies.STRONG_LOG, 10000, 0, 8, startDelay);
                else
                    timer.addNext(Enemies.STRONG_LOG, 10000, 0, 4, startDelay);
                break;
            case 1:
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 4416, 5, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 2500, 2500, 8, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 2500, 2500, 8, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 5000, 2250, 5, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 500, 2750, 4, startDelay);
                break;
            case 2:
                // The non-positive layout swaps to SMALL_LOG, with a shorter third argument (2350
                // against 3834) and a larger fourth (16 against 10).
                if (playing > 0)
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 3834, 10, startDelay);
                else
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2350, 16, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 3494, 7753, 5, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.BASIC_CHERRY, 1303, 272, 4, startDelay);
                else
                    timer.addNext(Enemies.BASIC_LOG, 1303, 281, 4, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 493, 3246, 10, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 15000, 5000, 2, startDelay);
                // A BASIC_TREE with zero second and third arguments closes wave 2. It is queued
                // through addAfterExecute, the same call that opened the wave, rather than
                // addNext.
                timer.addAfterExecute(Enemies.BASIC_TREE, 0, 0, 1, startDelay);
                break;
            case 3:
                timer.addNext(Enemies.BASIC_LOG, 1500, 2000, 12, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 0, 5000, 2, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 10000, 2500, 3, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 3000, 0, 1, startDelay);
                break;
            case 4:
                // Wave 4 uses only BASIC_LOG, mostly as addAfterExecute entries followed by
                // addNext entries with a third argument of 0. The fourth arguments sum to 27
                // without the playing block below and to 31 with it.
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 900, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1800, 0, 2, startDelay);
                timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 900, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 900, 0, 2, startDelay);
                timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 900, 3, startDelay);
                timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 0, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 900, 0, 3, startDelay);
                // This extra pair is inserted in the middle of the sequence only when playing is
                // positive. It comes before the final groups that both layouts share.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 900, 2, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 900, 0, 2, startDelay);
                }
                timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 900, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 900, 0, 2, startDelay);
                timer.addAfterExecute(Enemies.BASIC_LOG, 2500, 0, 3, startDelay);
                break;
            case 5:
                // Both branches use 1500, 40000 and 2. Only the enemy type follows playing.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 40000, 2, startDelay);
                else
                    timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 40000, 2, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1000, 1750, 27, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1000, 2100, 10, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 800, 35000, 2, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.BASIC_CHERRY, 250, 11000, 3, startDelay);
                else
                    timer.addNext(Enemies.BASIC_LOG, 250, 11000, 3, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 3500, 20000, 2, startDelay);
                // When playing is positive, a tree and three more groups are inserted here. In
                // that case the closing BASIC_TREE below also gets a second argument of 3000
                // instead of 20000.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.BASIC_TREE, 0, 0, 1, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 10000, 1100, 5, startDelay);
                    timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1000, 3, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 1500, 1000, 3, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 2750, 2000, 2, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.BASIC_TREE, 3000, 0, 1, startDelay);
                else
                    timer.addNext(Enemies.BASIC_TREE, 20000, 0, 1, startDelay);
                break;
            case 6:
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 4700, 8, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 1390, 10000, 4, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 1962, 1000, 6, startDelay);
                // When playing is positive, this adds SPITTING_CHERRY with fourth argument 15 plus
                // two SMALL_LOG entries of 8 each, summing to 31. Otherwise it adds one SMALL_LOG
                // entry with 16.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 15, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 11000, 500, 8, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 20000, 200, 8, startDelay);
                }
                else {
                    timer.addNext(Enemies.SMALL_LOG, 2000, 2000, 16, startDelay);
                }
                break;
            case 7:
                // Wave 7 starts with two addAfterExecute calls, cherries and then a tree with zero
                // second and third arguments, before the pair that depends on playing.
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2500, 2, startDelay);
                timer.addAfterExecute(Enemies.BASIC_TREE, 0, 0, 1, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3948, 2500, 7, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 403, 2500, 6, startDelay);
                }
                else {
                    timer.addNext(Enemies.STRONG_LOG, 4000, 2750, 9, startDelay);
                    timer.addNext(Enemies.STRONG_LOG, 500, 2750, 6, startDelay);
                }
                // The SPORE_LOG is queued in both layouts and is the last entry of the wave. It
                // uses addAfterExecute with a 7000 second argument.
                timer.addAfterExecute(Enemies.SPORE_LOG, 7000, 0, 1, startDelay);
                break;
        }
    }
}
