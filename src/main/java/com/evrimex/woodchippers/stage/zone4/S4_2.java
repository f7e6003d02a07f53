/*
 * Schedules the enemy waves of one stage. The constructor hands the stage's entry from Stages and
 * the BeaverThread to the Stage superclass. callWave then fills the inherited timer for a given
 * wave index. Every wave starts with timer.reset() and then issues a fixed series of
 * addAfterExecute and addNext calls, each naming an Enemies constant followed by three numbers and
 * the caller's startDelay. Several calls depend on the inherited playing field: when it is above
 * zero, a different enemy entry is queued in place of the default one, sometimes with extra
 * entries besides.
 */
package com.evrimex.woodchippers.stage.zone4;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

/**
 * Declares no fields of its own; callWave works only through the inherited timer and playing
 * members.
 */
public class S4_2 extends Stage{
/**
 * bt is passed straight to the superclass, and Stages.S4_2 ties this class to its stage entry.
 */
public S4_2(BeaverThread bt) {
    super(Stages.S4_2, bt);
}

/**
 * Indices 0 through 10 each have a case, and there is no default, so any other w leaves the timer
 * just reset with nothing queued. Calls run in source order, so moving a line changes the order in
 * which entries reach the timer.
 */
@Override
protected void callWave(int w, long startDelay) {
    // Runs before the switch for every w, so even an index without a case still reaches the reset.
    timer.reset();
    
    switch (w) {
    
    case 0:
        // This shows the pattern used across the waves. When playing > 0 one entry is queued;
        // otherwise another is queued with the same second argument (1500 in both branches here)
        // but a different enemy and different third and fourth arguments: 16654 and 2 versus 7795
        // and 3.
        if (playing > 0)
            timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 16654, 2, startDelay);
        else {
            timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 7795, 3, startDelay);
        }
        
        // Every call in the method passes on the same startDelay the method received, unchanged.
        timer.addNext(Enemies.STRONG_LOG, 2447, 2030, 8, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 3539, 1878, 8, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 1625, 1005, 10, startDelay);
        break;
        
    case 1:
        timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 5358, 5, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 1418, 2224, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 1418, 1363, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 946, 2721, 10, startDelay);
        break;
        
    case 2:
        timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 26572, 2, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 2672, 2656, 10, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPORE_LOG, 3379, 1518, 2, startDelay);
        else {
            timer.addNext(Enemies.BASIC_TREE, 3379, 7000, 2, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 3796, 1858, 10, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 1488, 1693, 10, startDelay);
        break;
        
    case 3:
        if (playing > 0)
            timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2000, 22, startDelay);
        else {
            timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2617, 16, startDelay);
        }
        timer.addNext(Enemies.STRONG_LOG, 450, 4219, 10, startDelay);
        
        timer.addNext(Enemies.BASIC_CHERRY, 2403, 1557, 10, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 2188, 3709, 10, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 3486, 7473, 5, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 604, 1641, 10, startDelay);
        break;
        
    case 4:
        timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 5403, 10, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 686, 5327, 10, startDelay);
        if (playing > 0) {
            timer.addNext(Enemies.SPITTING_CHERRY, 3448, 1530, 4, startDelay);
            // This SMALL_LOG entry is queued only when playing > 0, and it has 0 as its second
            // argument, where the other addNext calls in this wave use values such as 686 or 3448.
            timer.addNext(Enemies.SMALL_LOG, 0, 871, 6, startDelay);
        } else {
            timer.addNext(Enemies.SMALL_LOG, 3448, 871, 6, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 125, 11093, 5, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 1178, 10798, 5, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPORE_LOG, 2350, 5791, 3, startDelay);
        else {
            timer.addNext(Enemies.BASIC_TREE, 2350, 4000, 3, startDelay);
        }
        
        // With playing > 0, three entries are queued here instead of one; the two after
        // SPITTING_CHERRY both take 0 as their second argument.
        if (playing > 0) {
            timer.addNext(Enemies.SPITTING_CHERRY, 3806, 1500, 25, startDelay);
            timer.addNext(Enemies.SMALL_LOG, 0, 500, 15, startDelay);
            timer.addNext(Enemies.BASIC_LOG, 0, 500, 15, startDelay);
        } else {
            timer.addNext(Enemies.SMALL_LOG, 3806, 2523, 16, startDelay);
        }
        
        break;
        
    case 5:
        // Wave 5 is the only case in which both of the first two calls depend on playing.
        if (playing > 0)
            timer.addAfterExecute(Enemies.SPORE_LOG, 1500, 26977, 3, startDelay);
        else {
            timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 200, 20, startDelay);
        }
        if (playing > 0)
            timer.addNext(Enemies.CHERRY_TREE, 1121, 10000, 5, startDelay);
        else {
            timer.addNext(Enemies.BASIC_CHERRY, 1121, 1520, 36, startDelay);
        }
        
        
        // These two trailing BASIC_TREE calls are queued whatever playing is, and they differ only
        // in the second argument, 2500 and 18000.
        timer.addNext(Enemies.BASIC_TREE, 2500, 1000, 2, startDelay);
        timer.addNext(Enemies.BASIC_TREE, 18000, 1000, 2, startDelay);
        break;
        
    case 6:
        timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6359, 10, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 3029, 6023, 10, startDelay);
        
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 1319, 1504, 8, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 1319, 912, 13, startDelay);
        }
        timer.addNext(Enemies.STRONG_LOG, 2112, 7253, 8, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 1091, 6210, 9, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 3316, 1524, 9, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 2984, 4820, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 2984, 2955, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 1814, 4619, 10, startDelay);
        break;
        
    case 7:
        timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6496, 10, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 2757, 6189, 10, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 2494, 322, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 2494, 197, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 3634, 6197, 9, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 1844, 11933, 5, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 285, 1948, 5, startDelay);
        timer.addNext(Enemies.BASIC_TREE, 1583, 40864, 2, startDelay);
        
        // Under playing > 0 this block queues three entries, two of them with 200 as the third
        // argument, in place of the single SMALL_LOG entry in the else branch.
        if (playing > 0) {
            timer.addNext(Enemies.SPITTING_CHERRY, 1300, 1500, 20, startDelay);
            timer.addNext(Enemies.SPITTING_CHERRY, 25000, 200, 8, startDelay);
            timer.addNext(Enemies.SMALL_LOG, 10000, 200, 8, startDelay);
        } else {
            timer.addNext(Enemies.SMALL_LOG, 1300, 3036, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 1205, 1786, 10, startDelay);
        break;
        
    case 8:
        timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 28524, 3, startDelay);
        
        if (playing > 0) 
            timer.addNext(Enemies.SPITTING_CHERRY, 243, 6312, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 243, 3869, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 1664, 164, 10, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 3955, 5687, 10, startDelay);
        
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 3275, 5989, 9, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 3275, 3654, 14, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 654, 1016, 9, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 1744, 5057, 10, startDelay);
        
        
        if (playing > 0) {
            timer.addNext(Enemies.CHERRY_TREE, 2967, 2500, 1, startDelay);
            timer.addNext(Enemies.STRONG_LOG, 1300, 1500, 20, startDelay);
            timer.addNext(Enemies.SPITTING_CHERRY, 25000, 200, 8, startDelay);
            timer.addNext(Enemies.SMALL_LOG, 8000, 200, 10, startDelay);
            timer.addNext(Enemies.BASIC_LOG, 5000, 200, 10, startDelay);
        } else {
            // This is the only call in the method whose third argument is 0.
            timer.addNext(Enemies.BASIC_CHERRY, 2967, 0, 7, startDelay);
        }
        
        break;
        
    case 9:
        // Wave 9 is the one case that opens with addNext rather than addAfterExecute and that
        // calls addAfterExecute more than once.
        timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 12, startDelay);
        // The BASIC_LOG series halves the third argument at each step (5000, 2500, 1250, 625,
        // 312), while the fourth grows as 2, 3, 5, 9, 17, each being twice the previous minus one.
        // The second argument of each follow-up call matches the previous step's third times
        // fourth: 5000 × 2 = 10000, 2500 × 3 = 7500, 1250 × 5 = 6250; the last, 5616, sits just
        // under 625 × 9 = 5625.
        timer.addNext(Enemies.BASIC_LOG, 0, 5000, 2, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 10000, 2500, 3, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 7500, 1250, 5, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 6250, 625, 9, startDelay);
        timer.addNext(Enemies.BASIC_LOG, 5616, 312, 17, startDelay);
        
        // These six addAfterExecute calls run whatever playing is. They share 3000 and 200 as
        // their second and third arguments and differ only in enemy and in the fourth argument, 4
        // for SPORE_LOG and 8 for the rest.
        timer.addAfterExecute(Enemies.SPORE_LOG, 3000, 200, 4, startDelay);
        timer.addAfterExecute(Enemies.SMALL_LOG, 3000, 200, 8, startDelay);
        timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 200, 8, startDelay);
        timer.addAfterExecute(Enemies.STRONG_LOG, 3000, 200, 8, startDelay);
        timer.addAfterExecute(Enemies.BASIC_CHERRY, 3000, 200, 8, startDelay);
        timer.addAfterExecute(Enemies.SPITTING_CHERRY, 3000, 200, 8, startDelay);
        
        
        
        break;
        
    case 10:
        // Wave 10 has two playing-dependent calls, and each falls back to SMALL_LOG with 16 as the
        // fourth argument in place of SPITTING_CHERRY with 10.
        timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 6437, 10, startDelay);
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 1818, 6235, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 1818, 3822, 16, startDelay);
        }
        
        timer.addNext(Enemies.STRONG_LOG, 3495, 2764, 10, startDelay);
        timer.addNext(Enemies.BASIC_CHERRY, 1863, 5639, 10, startDelay);
        timer.addNext(Enemies.SMALL_LOG, 31, 5636, 10, startDelay);
        timer.addNext(Enemies.BASIC_TREE, 3273, 8000, 5, startDelay);
        
        if (playing > 0)
            timer.addNext(Enemies.SPITTING_CHERRY, 220, 5248, 10, startDelay);
        else {
            timer.addNext(Enemies.SMALL_LOG, 220, 3217, 16, startDelay);
        }
        
        break;
    }
}


}
