/*
 * Builds the enemy schedule for stage S2_3. The constructor hands Stages.S2_3 and the BeaverThread
 * to the base Stage. callWave takes a wave index and a start delay, resets the inherited timer,
 * and then queues groups of enemies on it for that wave. Many waves change an enemy type or a
 * number whenever the inherited playing field is above zero, so the same index can give two
 * different layouts. Every queued entry passes startDelay through unchanged.
 */
package com.evrimex.woodchippers.stage.zone2;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S2_3 extends Stage {
    public S2_3(BeaverThread bt) {
        super(Stages.S2_3, bt);
    }

    /**
     * Only indexes 0 through 6 have cases. The switch has no default, so any other w runs only the
     * reset and queues nothing. Within a case, the calls reach the timer in the order written, so
     * moving a line changes where that entry falls relative to the ones around it.
     */
    @Override
    protected void callWave(int w, long startDelay) {
        // Runs before any add call, so every entry below is applied to a freshly reset timer
        // rather than on top of what the previous wave left.
        timer.reset();

        switch (w) {
            case 0:
                // Wave 0 opens with the only addAfterExecute call in this case. When playing is
                // positive, the middle group becomes SPITTING_CHERRY instead of SMALL_LOG, with
                // the same 2000, 200, 6.
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 3000, 4, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 200, 6, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 2000, 200, 6, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 6000, 900, 7, startDelay);

                break;
            case 1:
                timer.addNext(Enemies.SMALL_LOG, 1500, 2250, 13, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 0, 20000, 2, startDelay);
                // Only the fourth argument depends on playing here: 10 when positive, 8 otherwise.
                // The 2500, 2500 timing stays fixed.
                if (playing > 0)
                    timer.addNext(Enemies.STRONG_LOG, 2500, 2500, 10, startDelay);
                else
                    timer.addNext(Enemies.STRONG_LOG, 2500, 2500, 8, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 4000, 3600, 6, startDelay);
                break;
            case 2:
                if (playing > 0)
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3326, 10, startDelay);
                else
                    timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 3412, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 3310, 6657, 5, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 1603, 1077, 6, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 1603, 1077, 6, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 1005, 6005, 5, startDelay);
                // The enemy and the first two numbers match in both layouts. The fourth argument
                // is 15 when playing is positive and 6 otherwise.
                if (playing > 0)
                    timer.addNext(Enemies.SMALL_LOG, 22000, 250, 15, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 22000, 250, 6, startDelay);
                break;
            case 3:
                // Wave 3 has just two entries, and playing changes more than the enemy type. When
                // positive, it queues SPITTING_CHERRY with 6000/6 then 3000/10. Otherwise it
                // queues SMALL_LOG with 1500/20 then 2000/16.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6000, 6, startDelay);
                else
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1500, 20, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 335, 3000, 10, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 335, 2000, 16, startDelay);
                break;
            case 4:
                if (playing > 0)
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 5000, 5, startDelay);
                else
                    timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 5000, 5, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1482, 3000, 12, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 1678, 1013, 1, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 223, 15000, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 3000, 2500, 10, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 3374, 18000, 2, startDelay);
                // This BASIC_TREE entry is queued in both layouts, with a third argument of 0 and
                // a fourth of 1.
                timer.addNext(Enemies.BASIC_TREE, 21000, 0, 1, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 3530, 3000, 8, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 3530, 3000, 8, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 2619, 3000, 5, startDelay);
                break;
            case 5:
                // Wave 5 builds a descending ladder. When playing is positive, it queues eight
                // BASIC_CHERRY entries whose fourth argument runs 8, 7, down to 1, summing to 36.
                // Otherwise it queues five BASIC_LOG entries from 5 down to 1, summing to 15. Only
                // the first rung uses 1500 as its second argument; the rest use 3000.
                if (playing > 0) {
                    timer.addNext(Enemies.BASIC_CHERRY, 1500, 3000, 8, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 7, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 6, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 5, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 4, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 3, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 2, startDelay);
                    timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 1, startDelay);
                }
                else {
                    timer.addNext(Enemies.BASIC_LOG, 1500, 3000, 5, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 3000, 3000, 4, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 3000, 3000, 3, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 3000, 3000, 2, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 3000, 3000, 1, startDelay);
                }
                // The BASIC_LOG ladder after this block runs 5 down to 1 in both layouts. This
                // block adds rungs 8, 7 and 6 in front of it only when playing is positive, so the
                // fourth arguments sum to 36 rather than 15.
                if (playing > 0) {
                    timer.addNext(Enemies.BASIC_LOG, 0, 3000, 8, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 0, 3000, 7, startDelay);
                    timer.addNext(Enemies.BASIC_LOG, 0, 3000, 6, startDelay);
                }
                timer.addNext(Enemies.BASIC_LOG, 0, 3000, 5, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 0, 3000, 4, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 0, 3000, 3, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 0, 3000, 2, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 0, 3000, 1, startDelay);
                break;
            case 6:
                // In both branches the third and fourth arguments multiply to 40000: 1000 × 40
                // when playing is positive, and 2000 × 20 otherwise.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 1000, 40, startDelay);
                else
                    timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 2000, 20, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 0, 3000, 4, startDelay);
                // This tree is added only when playing is positive. The tree at the end of the
                // wave is added in both layouts, so a positive playing yields two BASIC_TREE
                // entries.
                if (playing > 0)
                    timer.addNext(Enemies.BASIC_TREE, 30000, 0, 1, startDelay);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 2500, 1456, 16, startDelay);
                else
                    timer.addNext(Enemies.SMALL_LOG, 2500, 2000, 10, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 5000, 5000, 7, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 20000, 0, 1, startDelay);
                break;
        }
    }
}
