/*
 * Builds the enemy schedule for each numbered wave of the Stages.S5_2 stage. callWave resets the
 * inherited timer, then queues a fixed run of Enemies entries on it with one addAfterExecute or
 * addNext call per entry. The inherited playing field is read throughout. When it is greater than
 * zero, a wave swaps one enemy type for another or adds extra entries, such as SPITTING_CHERRY,
 * CHERRY_TREE or SPORE_LOG. The class keeps no fields of its own; timer and playing both come from
 * Stage.
 */
package com.evrimex.woodchippers.stage.zone5;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

/**
 * Each wave's layout is hard-coded in callWave, so changing this stage means editing the literal
 * numbers in the switch.
 */
public class S5_2 extends Stage {
    /**
     * Binds this stage to the Stages.S5_2 entry and the given BeaverThread by handing both to the
     * Stage constructor; nothing else is set up here.
     */
    public S5_2(BeaverThread bt) {
        super(Stages.S5_2, bt);
    }

    /**
     * Queues wave w on the shared timer and passes startDelay unchanged into every call. Values of
     * w from 0 to 12 each have a case. The switch has no default, so any other value only resets
     * the timer and queues nothing.
     */
    @Override
    protected void callWave(int w, long startDelay) {
        // Reset is called before the switch, so it runs even for a w that matches no case.
        timer.reset();
        switch (w) {
            case 0:
                // Most waves open with addAfterExecute and continue with addNext, but waves 3 and
                // 6 use addNext for every entry, so keep track of which call opens a wave when
                // reordering entries.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 3997, 7, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 304, 3346, 7, startDelay);
                // Wherever playing chooses between two entries, both arms keep the same second
                // argument (2323 here, 732 below) and change only the enemy and the last two
                // numbers; here that is 10 SPITTING_CHERRY against 16 SMALL_LOG.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2323, 426, 10, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2323, 300, 16, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 3067, 4000, 6, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 1828, 1900, 10, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 732, 1505, 8, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 732, 1500, 13, startDelay);
                }
                break;
            case 1:
                // Wave 1 queues four entries whichever arm runs. Its last slot picks 3 CHERRY_TREE
                // with third argument 8894, or 18 BASIC_CHERRY with 1000.
                timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 9000, 4, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3980, 5720, 5, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 3980, 3345, 8, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 2100, 2282, 10, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 2751, 8894, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 2751, 1000, 18, startDelay);
                }
                break;
            case 2:
                // Wave 2 never reads playing, so both values of it produce the same nine entries
                // cycling through SMALL_LOG, BASIC_LOG and STRONG_LOG.
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3904, 15, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1353, 3553, 16, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 2804, 656, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 2958, 3395, 15, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 655, 3125, 16, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1608, 3122, 15, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 3731, 2665, 16, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 1016, 2478, 15, startDelay);
                // The second argument of 25000 is far larger than any other in this wave and is
                // paired with the wave's smallest third argument, 167.
                timer.addNext(Enemies.STRONG_LOG, 25000, 167, 15, startDelay);
                break;
            case 3:
                // Wave 3 has two entries: a SMALL_LOG run whose fourth argument of 80 is the
                // largest in the stage, then one tree with third argument 0. Only the tree's type
                // depends on playing.
                timer.addNext(Enemies.SMALL_LOG, 1500, 200, 80, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.STRONG_TREE, 1000, 0, 1, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_TREE, 1000, 0, 1, startDelay);
                }
                break;
            case 4:
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6249, 10, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 807, 6929, 9, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 133, 1918, 9, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 3858, 6430, 9, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 468, 20000, 3, startDelay);
                // These playing checks have no else arm, so entries are added rather than swapped.
                // With playing greater than zero, wave 4 queues 13 entries; otherwise it queues
                // 10.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2239, 1384, 10, startDelay);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 1139, 5288, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 472, 5236, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 640, 1516, 10, startDelay);
                // The CHERRY_TREE and SPITTING_CHERRY checks sit back to back, so with playing
                // positive both entries land between BASIC_LOG and the closing STRONG_LOG.
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 100, 23192, 3, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 544, 1591, 10, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 1635, 10765, 5, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 3360, 4411, 10, startDelay);
                break;
            case 5:
                // Here even the opening addAfterExecute depends on playing: one CHERRY_TREE with
                // third argument 2500, or seven BASIC_CHERRY with 0.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 2500, 1, startDelay);
                } else {
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 0, 7, startDelay);
                }
                // Two BASIC_TREE entries follow in a row: a single one with third argument 0, then
                // three with 10670.
                timer.addNext(Enemies.BASIC_TREE, 432, 0, 1, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 2000, 10670, 3, startDelay);
                // The non-playing arms of wave 5 reuse BASIC_TREE and BASIC_CHERRY. That gives 1
                // BASIC_TREE against 5 SPORE_LOG, and 24 BASIC_CHERRY against 3 CHERRY_TREE.
                if (playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 1776, 7166, 5, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_TREE, 1776, 0, 1, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 1477, 12000, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 1477, 1588, 24, startDelay);
                }
                timer.addNext(Enemies.BASIC_TREE, 3860, 2500, 1, startDelay);
                break;
            case 6:
                // The BASIC_CHERRY ladder is chained by arithmetic: each entry's second argument
                // matches, or nearly matches, the previous entry's third times fourth
                // (2500×3=7500, 1250×5=6250, 625×9=5625 against 5616, 312×17=5304). The third
                // argument roughly halves at each step while the fourth roughly doubles.
                timer.addNext(Enemies.BASIC_CHERRY, 1500, 2500, 3, startDelay);
                if (playing > 0) {
                    // With playing greater than zero, this STRONG_LOG is queued between the first
                    // BASIC_CHERRY and the 7500 entry. With playing at zero it is skipped, and
                    // wave 6 has 10 entries instead of 11.
                    timer.addNext(Enemies.STRONG_LOG, 500, 2000, 30, startDelay);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 6250, 625, 9, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 5616, 312, 17, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 5304, 150, 34, startDelay);
                // Both arms repeat the five-step ladder above with the same third and fourth
                // arguments, except that the first second argument is 7000 instead of 1500; only
                // the enemy type differs between the arms.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 7000, 2500, 3, startDelay);
                    timer.addNext(Enemies.SPITTING_CHERRY, 7500, 1250, 5, startDelay);
                    timer.addNext(Enemies.SPITTING_CHERRY, 6250, 625, 9, startDelay);
                    timer.addNext(Enemies.SPITTING_CHERRY, 5616, 312, 17, startDelay);
                    timer.addNext(Enemies.SPITTING_CHERRY, 5304, 150, 34, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 7000, 2500, 3, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 7500, 1250, 5, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 6250, 625, 9, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 5616, 312, 17, startDelay);
                    timer.addNext(Enemies.SMALL_LOG, 5304, 150, 34, startDelay);
                }
                break;
            case 7:
                // Wave 7 queues 15 entries in either case; three of its slots depend on playing.
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 9370, 7, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 3238, 5887, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 918, 141, 10, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 2122, 7000, 2, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3643, 4942, 10, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 3643, 3029, 16, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 909, 170, 10, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 2395, 4575, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1931, 4360, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1778, 207, 9, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 3541, 16962, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 3541, 2500, 18, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2368, 2137, 10, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2368, 1310, 16, startDelay);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 1774, 3457, 9, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 501, 3017, 10, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 2486, 1695, 6, startDelay);
                // The wave closes with two STRONG_TREE whose second argument of 20000 is several
                // times larger than any other in wave 7, the next largest being 3643.
                timer.addNext(Enemies.STRONG_TREE, 20000, 7000, 2, startDelay);
                break;
            case 8:
                // Every one of the six slots in wave 8 branches on playing. The slots alternate
                // SPORE_LOG or STRONG_TREE with SPITTING_CHERRY or SMALL_LOG, three times over.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.SPORE_LOG, 1500, 10000, 5, startDelay);
                } else {
                    timer.addAfterExecute(Enemies.STRONG_TREE, 1500, 32000, 2, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3478, 3500, 12, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 3478, 3000, 12, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 2736, 9000, 5, startDelay);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 2736, 25000, 2, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 1472, 3000, 12, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 1472, 3000, 12, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 4000, 7000, 5, startDelay);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 4000, 5500, 2, startDelay);
                }
                if (playing > 0) {
                    // Among the three SPITTING_CHERRY or SMALL_LOG slots, only this last one uses
                    // a different fourth argument in each arm: 20 against 12.
                    timer.addNext(Enemies.SPITTING_CHERRY, 2961, 1551, 20, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2961, 1600, 12, startDelay);
                }
                break;
            case 9:
                // Wave 9 never reads playing. It repeats a STRONG_LOG, SMALL_LOG, BASIC_LOG cycle
                // three times, for nine entries.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 3000, 16, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 169, 5600, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 271, 2600, 20, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 2827, 3000, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 500, 5200, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1824, 57, 20, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 3707, 3000, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 701, 3800, 9, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 2454, 1500, 20, startDelay);
                break;
            case 10:
                // Wave 10 queues 12 entries in either case, and four of its slots depend on
                // playing. Its two BASIC_TREE entries are queued regardless of playing.
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 14913, 5, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 931, 6524, 10, startDelay);
                timer.addNext(Enemies.BASIC_TREE, 2508, 11804, 3, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3304, 5879, 10, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 3304, 3604, 16, startDelay);
                }
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 1574, 23746, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 1574, 2000, 20, startDelay);
                }
                timer.addNext(Enemies.BASIC_TREE, 2074, 22710, 2, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 899, 449, 10, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 899, 275, 16, startDelay);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 2946, 4619, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 865, 4523, 10, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 1970, 772, 10, startDelay);
                // As in every swapped slot, the second argument of 3819 is shared by both arms;
                // only the counts and third arguments differ, 9 with 4365 against 14 with 2663.
                if (playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 3819, 4365, 9, startDelay);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 3819, 2663, 14, startDelay);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 3226, 3522, 10, startDelay);
                break;
            case 11:
                // Wave 11 never reads playing. Twelve entries cycle through STRONG_LOG,
                // BASIC_CHERRY, SMALL_LOG and BASIC_LOG three times, each with fourth argument 15
                // except SMALL_LOG, which uses 14.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 4153, 15, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 3632, 3893, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 216, 1084, 14, startDelay);
                // A second argument of 43 is the smallest in the stage.
                timer.addNext(Enemies.BASIC_LOG, 43, 3875, 15, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 3429, 3630, 15, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 1141, 778, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 3585, 3545, 14, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 2211, 3134, 15, startDelay);
                timer.addNext(Enemies.STRONG_LOG, 3306, 1878, 15, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 2026, 2753, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1053, 2884, 14, startDelay);
                timer.addNext(Enemies.BASIC_LOG, 2582, 1437, 15, startDelay);
                break;
            case 12:
                // Wave 12 opens with the same types as wave 11 and nearly the same numbers (4196
                // against 4153, 3933 against 3893), then adds two playing-dependent slots, for 11
                // entries in all.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 4196, 15, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 3680, 3933, 15, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 3713, 1425, 15, startDelay);
                // When playing is zero, each of the two slots becomes 36 BASIC_CHERRY instead of 3
                // CHERRY_TREE; 36 is the largest fourth argument in any non-playing arm.
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 3778, 23786, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 3778, 1369, 36, startDelay);
                }
                timer.addNext(Enemies.STRONG_LOG, 1796, 7629, 7, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 772, 650, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1390, 4846, 10, startDelay);
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 3874, 19870, 3, startDelay);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 3874, 1143, 36, startDelay);
                }
                // Wave 12 ends with STRONG_LOG, BASIC_CHERRY and SMALL_LOG, the same three types
                // in the same order that open it.
                timer.addNext(Enemies.STRONG_LOG, 1768, 2284, 15, startDelay);
                timer.addNext(Enemies.BASIC_CHERRY, 1342, 4070, 10, startDelay);
                timer.addNext(Enemies.SMALL_LOG, 1301, 3925, 10, startDelay);
                break;
        }
    }
}
