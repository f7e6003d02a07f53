/*
 * Schedules the enemy waves for the stage that the constructor binds to Stages.S4_4. Each callWave
 * call resets the inherited timer, then queues a fixed list of enemy entries chosen by the wave
 * index from 0 to 11, passing the caller's delayMs unchanged to every entry. Many entries depend
 * on the inherited playing field. When it is above zero, types such as SPITTING_CHERRY,
 * CHERRY_TREE or SPORE_LOG are queued. Otherwise other log or cherry entries take their place, or
 * the entries are left out.
 */
package com.evrimex.woodchippers.stage.zone4;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S4_4 extends Stage {

    public S4_4(BeaverThread beaverThread) {
        // Hands the Stages.S4_4 entry and the given BeaverThread to the Stage constructor; this
        // class adds no state of its own.
        super(Stages.S4_4, beaverThread);
    }

    /**
     * There is no default case, so an idx outside 0 to 11 matches nothing and the call does only
     * the reset.
     */
    @Override
    protected void callWave(int idx, long delayMs) {
        // Runs before the switch, so it happens for every idx, including one that matches no case.
        timer.reset();
        switch (idx) {
            case 0:
                // 0
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2347, 9, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 548, 2025, 10, delayMs);
                // When playing is zero or below, SMALL_LOG replaces SPITTING_CHERRY but keeps the
                // first argument 619; only the third and fourth arguments change, from 1231 and 7
                // to 740 and 11.
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 619, 1231, 7, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 619, 740, 11, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 3306, 2043, 8, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2731, 1286, 10, delayMs);
                break;
            case 1:
                // 1
                if (playing > 0) timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2636, 10, delayMs);
                else timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1616, 16, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 2519, 2356, 10, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3844, 1731, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 2771, 1824, 9, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 1440, 1878, 8, delayMs);
                // A single entry, with fourth argument 1, ends this wave.
                timer.addNext(Enemies.BASIC_TREE, 3494, 5588, 1, delayMs);
                break;
            case 2:
                // 2
                if (playing > 0) timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 4354, 10, delayMs);
                else timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2669, 16, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 74, 4346, 10, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3535, 2174, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 811, 4346, 9, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 819, 8487, 5, delayMs);
                // Both branches keep the first argument 3637. The fallback trades two CHERRY_TREE
                // entries for fourteen BASIC_CHERRY entries at a third argument of 270.
                if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 3637, 3597, 2, delayMs);
                else timer.addNext(Enemies.BASIC_CHERRY, 3637, 270, 14, delayMs);
                timer.addNext(Enemies.BASIC_TREE, 1095, 7304, 5, delayMs);
                break;
            case 3:
                // 3
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 1617, 31, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 2539, 1532, 31, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 2044, 932, 31, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPORE_LOG, 3083, 10208, 5, delayMs);
                else timer.addNext(Enemies.BASIC_TREE, 3083, 20000, 3, delayMs);
                break;
            case 4:
                // 4
                timer.addNext(Enemies.BASIC_LOG, 2000, 2000, 12, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 11, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 10, delayMs);
                // With playing above zero, the fourth arguments run without a gap from 12 down to
                // 1. Otherwise 9, 2 and 1 are skipped, and the wave ends at the BASIC_CHERRY entry
                // with 3.
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 9, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 2000, 2000, 8, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 2000, 2000, 7, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 6, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 2000, 2000, 5, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 2000, 2000, 4, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 3, delayMs);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 2, delayMs);
                    timer.addNext(Enemies.SPORE_LOG, 2000, 2000, 1, delayMs);
                }
                break;
            case 5:
                // 5
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 8267, 8, delayMs);
                if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 150, 14431, 5, delayMs);
                else timer.addNext(Enemies.BASIC_CHERRY, 150, 1661, 36, delayMs);
                timer.addNext(Enemies.BASIC_TREE, 3119, 4183, 5, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2664, 5771, 10, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 2664, 3538, 16, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 3238, 12175, 5, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 1474, 1776, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 863, 5152, 10, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 1912, 4939, 10, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2481, 1416, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 3946, 4225, 10, delayMs);
                break;
            case 6:
                // 6
                timer.addNext(Enemies.SMALL_LOG, 1500, 750, 50, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 5000, 5000, 7, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 100, 5000, 7, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 100, 5000, 7, delayMs);
                // Only when playing is above zero does a tail follow. It alternates
                // SPITTING_CHERRY and STRONG_LOG at 3000 and 3000, with the fourth argument
                // falling by one each time from 10 to 2.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 15000, 3000, 10, delayMs);
                    timer.addNext(Enemies.STRONG_LOG, 3000, 3000, 9, delayMs);
                    timer.addNext(Enemies.SPITTING_CHERRY, 3000, 3000, 8, delayMs);
                    timer.addNext(Enemies.STRONG_LOG, 3000, 3000, 7, delayMs);
                    timer.addNext(Enemies.SPITTING_CHERRY, 3000, 3000, 6, delayMs);
                    timer.addNext(Enemies.STRONG_LOG, 3000, 3000, 5, delayMs);
                    timer.addNext(Enemies.SPITTING_CHERRY, 3000, 3000, 4, delayMs);
                    timer.addNext(Enemies.STRONG_LOG, 3000, 3000, 3, delayMs);
                    timer.addNext(Enemies.SPITTING_CHERRY, 3000, 3000, 2, delayMs);
                }
                break;
            case 7:
                // 7
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6614, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 351, 6575, 10, delayMs);
                if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 3660, 6595, 3, delayMs);
                else timer.addNext(Enemies.BASIC_CHERRY, 3660, 645, 21, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3555, 5774, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 2153, 5534, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 1025, 1620, 10, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2495, 5143, 10, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 2495, 3153, 16, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 3418, 4763, 10, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 235, 2143, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 1618, 4558, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 3060, 4218, 10, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2975, 1575, 10, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 2975, 965, 16, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2539, 3605, 10, delayMs);
                break;
            case 8:
                // 8
                if (playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 1500, 500, 40, delayMs);
                    // The BASIC_LOG ramp halves the third argument at each step while the fourth
                    // roughly doubles. Each following first argument matches or nearly matches the
                    // previous third times fourth: 5000×2=10000, 2500×3=7500, 1250×5=6250,
                    // 312×17=5304.
                    timer.addNext(Enemies.BASIC_LOG, 0, 5000, 2, delayMs);
                    timer.addNext(Enemies.BASIC_LOG, 10000, 2500, 3, delayMs);
                    timer.addNext(Enemies.BASIC_LOG, 7500, 1250, 5, delayMs);
                    timer.addNext(Enemies.BASIC_LOG, 6250, 625, 9, delayMs);
                    timer.addNext(Enemies.BASIC_LOG, 5616, 312, 17, delayMs);
                    timer.addNext(Enemies.BASIC_LOG, 5304, 150, 34, delayMs);
                    // With a first argument of 0, the second half repeats the same ramp as
                    // BASIC_CHERRY, behind another 40 SMALL_LOG entries at 500.
                    timer.addNext(Enemies.SMALL_LOG, 0, 500, 40, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 0, 5000, 2, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 10000, 2500, 3, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 6250, 625, 9, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 5616, 312, 17, delayMs);
                    timer.addNext(Enemies.BASIC_CHERRY, 5304, 150, 34, delayMs);
                } else {
                    // Used when playing is zero or below. This branch opens with addAfterExecute
                    // like most other waves.
                    timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 2767, 10, delayMs);
                    if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2671, 3706, 7, delayMs);
                    else timer.addNext(Enemies.SMALL_LOG, 2671, 2229, 11, delayMs);
                    timer.addNext(Enemies.STRONG_LOG, 1231, 2000, 10, delayMs);
                    timer.addNext(Enemies.BASIC_TREE, 2135, 2500, 1, delayMs);
                    if (playing > 0) {
                        timer.addNext(Enemies.SPORE_LOG, 3681, 0, 1, delayMs);
                        timer.addNext(Enemies.SPITTING_CHERRY, 3854, 1916, 5, delayMs);
                    } else timer.addNext(Enemies.SMALL_LOG, 3854, 1300, 8, delayMs);
                }
                break;
            case 9:
                // 9
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6280, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 3109, 5935, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 256, 100, 10, delayMs);
                // With playing above zero, an extra BASIC_LOG entry with first argument 0 and
                // fourth argument 20 comes before CHERRY_TREE. The fallback is a single
                // BASIC_CHERRY entry with 3790, 1420 and 36.
                if (playing > 0) {
                    timer.addNext(Enemies.BASIC_LOG, 0, 100, 20, delayMs);
                    timer.addNext(Enemies.CHERRY_TREE, 3790, 12341, 5, delayMs);
                } else timer.addNext(Enemies.BASIC_CHERRY, 3790, 1420, 36, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 2308, 5229, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 220, 883, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 2342, 4944, 10, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 2455, 5000, 10, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 2455, 6145, 8, delayMs);
                // The third argument here is 13, far below the other entries in this wave.
                timer.addNext(Enemies.BASIC_CHERRY, 2131, 13, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 3790, 4013, 10, delayMs);
                timer.addNext(Enemies.BASIC_LOG, 1829, 3810, 10, delayMs);
                // The SPITTING_CHERRY entry uses a fourth argument of 20 at 500, while the
                // SMALL_LOG fallback uses 16 at 628; the first argument 3989 is shared.
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 3989, 500, 20, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 3989, 628, 16, delayMs);
                timer.addNext(Enemies.STRONG_LOG, 3203, 3011, 10, delayMs);
                break;
            case 10:
                // 10
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2000, 16, delayMs);
                // i counts from 15 down to 1, giving fifteen SMALL_LOG entries whose fourth
                // arguments continue the 16 above down to 1.
                for (int i = 15; i > 0; i--) timer.addNext(Enemies.SMALL_LOG, 2000, 2000, i, delayMs);
                // A second addAfterExecute opens a second run in the same wave, with a first
                // argument of 0 instead of 1500.
                timer.addAfterExecute(Enemies.STRONG_LOG, 0, 2000, 16, delayMs);
                // Mirrors the SMALL_LOG loop, but with first argument 0, so the STRONG_LOG run
                // again has fourth arguments 16 down to 1.
                for (int i = 15; i > 0; i--) timer.addNext(Enemies.STRONG_LOG, 0, 2000, i, delayMs);
                break;
            case 11:
                // 11
                if (playing > 0) timer.addAfterExecute(Enemies.SPORE_LOG, 1500, 14106, 5, delayMs);
                else timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 3500, 20, delayMs);
                // Its third argument of 27000 is the largest in this stage.
                timer.addNext(Enemies.BASIC_TREE, 2984, 27000, 3, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 1223, 2039, 10, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 1223, 1250, 16, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3108, 5456, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 2582, 5170, 10, delayMs);
                if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 3148, 1611, 6, delayMs);
                else timer.addNext(Enemies.SMALL_LOG, 3148, 958, 9, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3965, 4379, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 153, 4362, 10, delayMs);
                // The fallback trades five CHERRY_TREE entries for eighteen BASIC_CHERRY entries
                // at a third argument of 451, keeping the first argument 2567.
                if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 2567, 3916, 5, delayMs);
                else timer.addNext(Enemies.BASIC_CHERRY, 2567, 451, 18, delayMs);
                timer.addNext(Enemies.BASIC_CHERRY, 3783, 3657, 10, delayMs);
                timer.addNext(Enemies.SMALL_LOG, 3857, 6000, 5, delayMs);
                // The wave, and the last case of the switch, ends with one STRONG_TREE entry added
                // by addAfterExecute, with a first argument of 7000 and a third argument of 0.
                timer.addAfterExecute(Enemies.STRONG_TREE, 7000, 0, 1, delayMs);
                break;
        }
    }

}
