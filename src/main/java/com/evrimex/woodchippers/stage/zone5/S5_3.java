/*
 * Builds the enemy schedule for the stage tied to Stages.S5_3. The constructor hands that entry
 * and the BeaverThread to Stage, and callWave fills the inherited timer with rows for waves 0
 * through 12. Each call resets the timer, picks the case for w and adds rows through addNext or
 * addAfterExecute. Every row takes an Enemies entry, three integer figures and the unchanged
 * timeAtWaveStart. Many cases test the inherited playing field and, when it is above zero, use
 * other enemy types such as SPITTING_CHERRY, SPORE_LOG or CHERRY_TREE, often with different
 * figures. The class holds no state of its own; timer and playing both come from Stage.
 */
package com.evrimex.woodchippers.stage.zone5;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S5_3 extends Stage {

    /**
     * Binds this stage to the S5_3 entry of Stages and passes bt to Stage unchanged; no other
     * setup happens here.
     */
    public S5_3(BeaverThread bt) {
        super(Stages.S5_3, bt);
    }

    @Override
    protected void callWave(int w, long timeAtWaveStart) {
        // Runs before any row is added, in every case; a w outside 0 to 12 matches no case, so
        // such a call does nothing beyond this reset.
        timer.reset();

        // In every case the first row added has a first figure of 1500. Waves 0 and 5 open with
        // addNext, and all other waves open with addAfterExecute.
        switch (w) {
            case 0:
                //intro
                timer.addNext(Enemies.BASIC_LOG, 1500, 1500, 30, timeAtWaveStart);
                // Shares BASIC_LOG's second and third figures (1500 and 30) and differs only in
                // its first figure, 750, which is half of 1500.
                timer.addNext(Enemies.STRONG_LOG, 750, 1500, 30, timeAtWaveStart);

                // Only the enemy type depends on playing here; the figures 250, 9000 and 5 are the
                // same in both arms.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 250, 9000, 5, timeAtWaveStart);
                else
                    timer.addNext(Enemies.BASIC_CHERRY, 250, 9000, 5, timeAtWaveStart);
                break;
            case 1:
                // After this single BASIC_TREE row (third figure 1), the wave runs two passes of
                // the same five-type order: the playing-dependent row, STRONG_LOG, BASIC_CHERRY,
                // SMALL_LOG and BASIC_LOG.
                timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 2500, 1, timeAtWaveStart);
                // The SMALL_LOG alternate changes the figures as well as the type, trading a third
                // figure of 10 for 16 and a smaller second figure. The products stay close:
                // 3473×10 is 34730 and 2129×16 is 34064.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 1622, 3473, 10, timeAtWaveStart);
                else
                    timer.addNext(Enemies.SMALL_LOG, 1622, 2129, 16, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 2537, 823, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 1381, 3038, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 3658, 2631, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 1808, 1714, 10, timeAtWaveStart);
                // Second pass of the same substitution; 2315×10 gives 23150 and 1419×16 gives
                // 22704.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 1036, 2315, 10, timeAtWaveStart);
                else
                    timer.addNext(Enemies.SMALL_LOG, 1036, 1419, 16, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 1409, 2159, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 2350, 700, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 3094, 1554, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 3896, 1121, 10, timeAtWaveStart);
                break;
            case 2:
                // Wave 2 is built mostly from trees and has two separate playing checks, each
                // choosing one row.
                timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 11095, 4, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_TREE, 1567, 2500, 1, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_TREE, 3114, 12000, 2, timeAtWaveStart);
                // Without playing above zero, one STRONG_TREE row with third figure 1 replaces
                // five SPORE_LOG rows, keeping the first figure 5000.
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 5000, 9531, 5, timeAtWaveStart);
                else
                    timer.addNext(Enemies.STRONG_TREE, 5000, 47025, 1, timeAtWaveStart);
                // The alternate replaces three CHERRY_TREE rows with 36 BASIC_CHERRY rows at a
                // much shorter second figure, 991 against 17226.
                if (playing > 0)
                    timer.addNext(Enemies.CHERRY_TREE, 3674, 17226, 3, timeAtWaveStart);
                else
                    timer.addNext(Enemies.BASIC_CHERRY, 3674, 991, 36, timeAtWaveStart);
                break;
            case 3:
                // Unlike earlier waves, the opening addAfterExecute row itself depends on playing,
                // so even the wave's first enemy type changes with it.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 5708, 10, timeAtWaveStart);
                else
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3499, 16, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 79, 5700, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 3405, 1911, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 1353, 5171, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 798, 5082, 10, timeAtWaveStart);
                // A BASIC_TREE row is placed in the middle of the log and cherry rows, with the
                // wave's largest second figure, 24000.
                timer.addNext(Enemies.BASIC_TREE, 1034, 24000, 3, timeAtWaveStart);
                // As in wave 1, each SMALL_LOG alternate uses a third figure of 16 in place of 10.
                // Here 4700×10 is 47000 and 2881×16 is 46096.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 2402, 4700, 10, timeAtWaveStart);
                else
                    timer.addNext(Enemies.SMALL_LOG, 2402, 2881, 16, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 1133, 4575, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 2707, 2159, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 3905, 3840, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2260, 10766, 4, timeAtWaveStart);
                // The BASIC_CHERRY alternate swaps 4 CHERRY_TREE rows for 29 cherries with a
                // second figure of only 558.
                if (playing > 0)
                    timer.addNext(Enemies.CHERRY_TREE, 857, 5133, 4, timeAtWaveStart);
                else
                    timer.addNext(Enemies.BASIC_CHERRY, 857, 558, 29, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_TREE, 512, 10310, 4, timeAtWaveStart);
                break;
            case 4:
                // Wave 4 has no playing check. It runs three passes of STRONG_LOG, BASIC_CHERRY,
                // SMALL_LOG and BASIC_LOG, where every STRONG_LOG row has third figure 21 and
                // every other row has 10.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 2826, 21, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 14, 6279, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 1413, 638, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 3647, 5717, 10, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 2634, 2441, 21, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 1847, 1264, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 864, 5123, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 3210, 4766, 10, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 479, 2318, 21, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 2089, 4481, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 1297, 4337, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 29, 458, 10, timeAtWaveStart);
                break;
            case 5:
                // Each BASIC_CHERRY row after this one roughly halves the second figure (5000,
                // 2500, 1250, 625, 312, 150) while the third figure climbs (2, 3, 5, 9, 17, 34).
                timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 15, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 0, 5000, 2, timeAtWaveStart);
                // The first figure here, 10000, equals 5000×2 from the row above; 7500 and 6250 on
                // the next two rows match 2500×3 and 1250×5 the same way.
                timer.addNext(Enemies.BASIC_CHERRY, 10000, 2500, 3, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 6250, 625, 9, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 5616, 312, 17, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 5304, 150, 34, timeAtWaveStart);
                // Both arms repeat the SMALL_LOG row and the six-row cherry ladder with identical
                // figures. Only the ladder's enemy type differs, SPITTING_CHERRY in one arm and
                // STRONG_LOG in the other. The repeated SMALL_LOG row has first figure 0 instead
                // of 1500.
                if (playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 0, 2000, 15, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 0, 5000, 2, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 10000, 2500, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 7500, 1250, 5, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 6250, 625, 9, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 5616, 312, 17, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 5304, 150, 34, timeAtWaveStart);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 0, 2000, 15, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 0, 5000, 2, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 10000, 2500, 3, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 7500, 1250, 5, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 6250, 625, 9, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 5616, 312, 17, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_LOG, 5304, 150, 34, timeAtWaveStart);
                }
                break;
            case 6:
                // The whole of wave 6 branches on playing. The STRONG_TREE arm keeps the first
                // figures 1500, 1199 and 3685 but has no counterpart to the SPITTING_CHERRY row at
                // first figure 0.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.SPORE_LOG, 1500, 10000, 6, timeAtWaveStart);
                    timer.addNext(Enemies.SPITTING_CHERRY, 0, 3000, 20, timeAtWaveStart);
                    timer.addNext(Enemies.SPORE_LOG, 1199, 6403, 10, timeAtWaveStart);
                    timer.addNext(Enemies.SPORE_LOG, 3685, 6079, 10, timeAtWaveStart);
                } else {
                    timer.addAfterExecute(Enemies.STRONG_TREE, 1500, 50155, 2, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_TREE, 1199, 21983, 4, timeAtWaveStart);
                    timer.addNext(Enemies.STRONG_TREE, 3685, 20871, 4, timeAtWaveStart);
                }
                break;
            case 7:
                // Wave 7 has three groups, each of SMALL_LOG or BASIC_CHERRY, then BASIC_LOG and a
                // playing-dependent row, with a BASIC_TREE and a BASIC_CHERRY row closing the
                // wave.
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6363, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2556, 6079, 10, timeAtWaveStart);
                // Each STRONG_TREE alternate in this wave keeps the first figure, uses third
                // figure 2 in place of 5 and a far larger second figure.
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 3458, 3528, 5, timeAtWaveStart);
                else
                    timer.addNext(Enemies.STRONG_TREE, 3458, 17407, 2, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 2610, 5404, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 2241, 5155, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2660, 2704, 10, timeAtWaveStart);
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 921, 10705, 5, timeAtWaveStart);
                else
                    timer.addNext(Enemies.STRONG_TREE, 921, 52818, 2, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 856, 4662, 10, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 1871, 170, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 3280, 2301, 17, timeAtWaveStart);
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 2900, 8478, 5, timeAtWaveStart);
                else
                    timer.addNext(Enemies.STRONG_TREE, 2900, 41830, 2, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_TREE, 2819, 12800, 3, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 3363, 3081, 10, timeAtWaveStart);
                break;
            case 8:
                // Wave 8 has no playing check. It runs three passes of BASIC_LOG, STRONG_LOG and
                // BASIC_CHERRY, where both log types always have third figure 8 and cherries 33.
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 6541, 8, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 3010, 6206, 8, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 1328, 1275, 33, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2250, 5809, 8, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 1362, 5657, 8, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 1217, 970, 33, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 728, 5441, 8, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 3372, 5067, 8, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 1231, 935, 33, timeAtWaveStart);
                break;
            case 9:
                // Wave 9 uses only addAfterExecute. Across the SMALL_LOG rows the second figure
                // drops by 100 from 1000 to 500 while the third rises by one from 5 to 10, so the
                // products run 5000, 5400, 5600, 5600, 5400, 5000.
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1000, 5, timeAtWaveStart);
                // Each BASIC_CHERRY row between the SMALL_LOG rows has second figure 0 and third
                // figure 5.
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 900, 6, timeAtWaveStart);
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 800, 7, timeAtWaveStart);
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 700, 8, timeAtWaveStart);
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 600, 9, timeAtWaveStart);
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 500, 10, timeAtWaveStart);
                // The second half mirrors the first. BASIC_CHERRY takes the SMALL_LOG figures
                // (1000 with 5 down to 500 with 10), and the 0, 0, 5 rows become SPITTING_CHERRY
                // in this arm. In the other arm every row is BASIC_CHERRY.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 1000, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 900, 6, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 800, 7, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 700, 8, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 600, 9, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 500, 10, timeAtWaveStart);
                } else {
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 1000, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 900, 6, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 800, 7, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 700, 8, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 600, 9, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 0, 5, timeAtWaveStart);
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 500, 10, timeAtWaveStart);
                }
                break;
            case 10:
                // The two arms give the same product of second and third figure: 1500×40 and
                // 750×80 are both 60000.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 1500, 40, timeAtWaveStart);
                } else {
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 750, 80, timeAtWaveStart);
                }
                timer.addNext(Enemies.STRONG_TREE, 2000, 25000, 3, timeAtWaveStart);
                // Same balance here: SPORE_LOG 6000×10 and STRONG_LOG 3000×20 both give 60000; the
                // STRONG_TREE row above gives 25000×3, that is 75000, in both arms.
                if (playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 4000, 6000, 10, timeAtWaveStart);
                } else {
                    timer.addNext(Enemies.STRONG_LOG, 4000, 3000, 20, timeAtWaveStart);
                }
                break;
            case 11:
                if (playing > 0) {
                    // Only the tree type depends on playing; the figures 1500, 24000 and 2 match
                    // in both arms.
                    timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 24000, 2, timeAtWaveStart);
                } else {
                    timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 24000, 2, timeAtWaveStart);
                }
                // Groups of five identical rows, each with first figure 200, alternate between
                // STRONG_LOG and the branch's log type. Each later group opens with a first figure of
                // 11200 in both branches.
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                // The single STRONG_TREE row between the first two groups has first figure 11000,
                // not the 11200 of the later group openers.
                timer.addNext(Enemies.STRONG_TREE, 11000, 24000, 2, timeAtWaveStart);
                if (playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                } else {
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                }
                // The third group goes back to STRONG_LOG, unconditionally, with the same five-row
                // shape.
                timer.addNext(Enemies.STRONG_LOG, 11200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 200, 4000, 3, timeAtWaveStart);
                // The fourth group again takes its log type from playing, matching the second
                // group's choice.
                if (playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 11200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.SMALL_LOG, 200, 4000, 3, timeAtWaveStart);
                } else {
                    timer.addNext(Enemies.BASIC_LOG, 11200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                    timer.addNext(Enemies.BASIC_LOG, 200, 4000, 3, timeAtWaveStart);
                }
                break;
            case 12:
                // Wave 12 mixes logs, cherries and trees, with two playing checks that each change
                // one row.
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 8088, 8, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 1851, 7824, 8, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_TREE, 1943, 12000, 3, timeAtWaveStart);
                // The SMALL_LOG alternate uses third figure 20 against 12. Here 5543×12 gives
                // 66516 and 3398×20 gives 67960.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 2940, 5543, 12, timeAtWaveStart);
                else
                    timer.addNext(Enemies.SMALL_LOG, 2940, 3398, 20, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 3351, 5170, 12, timeAtWaveStart);
                timer.addNext(Enemies.SMALL_LOG, 1344, 650, 10, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2282, 4767, 12, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_TREE, 1164, 20872, 3, timeAtWaveStart);
                // This BASIC_CHERRY row has the smallest second figure of the wave, 54, over only
                // 5 rows.
                timer.addNext(Enemies.BASIC_CHERRY, 1491, 54, 5, timeAtWaveStart);
                timer.addNext(Enemies.STRONG_LOG, 2019, 9558, 6, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_LOG, 2277, 8989, 6, timeAtWaveStart);
                // The alternate here uses third figure 18, not 20 as in the earlier substitution
                // of this wave.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 3839, 3456, 12, timeAtWaveStart);
                else
                    timer.addNext(Enemies.SMALL_LOG, 3839, 2119, 18, timeAtWaveStart);
                timer.addNext(Enemies.BASIC_CHERRY, 2220, 3210, 14, timeAtWaveStart);
                // The wave ends on this STRONG_TREE row, whose first figure of 20000 is by far the
                // largest in the case; the next largest is 3839.
                timer.addNext(Enemies.STRONG_TREE, 20000, 8000, 3, timeAtWaveStart);
                break;
        }
    }
}
