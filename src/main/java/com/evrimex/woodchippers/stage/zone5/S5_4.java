/*
 * Builds the enemy schedule for one stage: a Stage subclass tied to Stages.S5_4 whose callWave
 * override, given a wave index and a start value, resets the inherited timer and then queues
 * entries on it. Each entry is a call to timer.addNext or timer.addAfterExecute with an Enemies
 * constant, three ints and the unchanged start value. Waves 0 through 14 each have their own list.
 * Many slots test whether the inherited playing field is above zero and pick a different enemy and
 * ints for the same place. The timer receives the calls of a case in source order.
 */
package com.evrimex.woodchippers.stage.zone5;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

/**
 * Declares no fields of its own: timer and playing both come from Stage, and callWave is its only
 * behaviour besides construction.
 */
public class S5_4 extends Stage {

    /**
     * Hands the Stages.S5_4 constant and the BeaverThread straight to the Stage constructor and
     * does nothing else.
     */
    public S5_4(BeaverThread bt) {
        super(Stages.S5_4, bt);
    }

    /**
     * The switch covers w from 0 to 14 and has no default, so any other w, negative or above 14,
     * leaves the timer just reset with nothing added. Every paired branch keeps the same first int
     * on both sides, with one exception in wave 8, so playing changes the enemy, second and third
     * ints of a slot but not its first int.
     */
    @Override
    protected void callWave(int w, long start) {
        // Runs before any add in every case, including an unmatched w, so each wave's entries are
        // queued after whatever state reset leaves.
        timer.reset();

        switch (w) {
            // Wave 0 queues three entries, each with third int 30, and the cherry type is the only
            // thing playing changes; both cherry variants pass 1500 and 1400.
            case 0:
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY,  1500, 1400, 30, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY,  1500, 1400, 30, start);
                }
                timer.addNext(Enemies.SMALL_LOG, 700, 1400, 30, start);
                // The third entry goes through addAfterExecute rather than addNext and uses second
                // int 100 against 1400 on the two entries before it.
                timer.addAfterExecute(Enemies.BASIC_LOG, 700, 100, 30, start);
                break;
            // Wave 1 has three gated slots. The first swaps CHERRY_TREE with 7627 and 4 for
            // BASIC_CHERRY with 829 and 29, and the last swaps SPORE_LOG for BASIC_TREE with third
            // int 2.
            case 1:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 7627, 4, start);
                } else {
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 829, 29, start);
                }
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 1827, 2339, 10, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 1827, 1434, 16, start);
                }
                // These STRONG_LOG and BASIC_LOG entries are queued whatever playing is, between
                // the second and third gated slots.
                timer.addNext(Enemies.STRONG_LOG, 3089, 503, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 1507, 1873, 5, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 3169, 2629, 5, start);
                } else {
                    timer.addNext(Enemies.BASIC_TREE, 3169, 11000, 2, start);
                }
                break;
            // Wave 2 repeats one group three times: a gated slot (SPITTING_CHERRY or SMALL_LOG),
            // then STRONG_LOG, then BASIC_LOG. Only the first gated slot uses addAfterExecute.
            // Summing third ints gives 10+5+8+20+10+15+20+10+9 = 107 when playing is above zero
            // and 16+5+8+31+10+15+31+10+9 = 135 otherwise.
            case 2:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 4965, 10, start);
                } else {
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3044, 16, start);
                }
                timer.addNext(Enemies.STRONG_LOG, 2931, 10439, 5, start);
                timer.addNext(Enemies.BASIC_LOG, 2240, 2190, 8, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2637, 1941, 20, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2637, 1215, 31 , start);
                }
                timer.addNext(Enemies.STRONG_LOG, 3184, 3744, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 269, 1869, 15, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 1425, 1684, 20, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 1425, 1054 , 31, start);
                }
                timer.addNext(Enemies.STRONG_LOG, 1712, 3365, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 3842, 2835, 9, start);
                break;
            // Wave 3 always queues SPITTING_CHERRY. The STRONG_TREE entry, with first int 0, is
            // added only when playing is above zero, so otherwise the wave has a single entry.
            case 3:
                timer.addNext(Enemies.SPITTING_CHERRY, 1500, 3000, 16, start);
                if (playing > 0) {
                    timer.addNext(Enemies.STRONG_TREE, 0, 11700, 4, start);
                }
                break;
            // Wave 4 queues three SMALL_LOG entries whatever playing is, the first through
            // addAfterExecute; their third ints total 50+25+35 = 110. The closing slot is
            // CHERRY_TREE with 11500 and 4, or BASIC_CHERRY with 1250 and 29, both with first int
            // 1500.
            case 4:
                timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 800, 50, start);
                timer.addNext(Enemies.SMALL_LOG, 2500, 1500, 25, start);
                timer.addNext(Enemies.SMALL_LOG, 200, 1000, 35, start);
                if (playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 1500, 11500, 4, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 1500, 1250, 29, start);
                }
                break;
            // Wave 5 makes 16 calls when playing is above zero and 14 otherwise, because its
            // middle gated block adds three entries on one side and one on the other. Third ints
            // sum to 126 on the playing side and 162 on the other, mostly from BASIC_CHERRY's 36
            // there.
            case 5:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6621, 10, start);
                } else {
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4059, 16, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 700, 6279, 10, start);
                timer.addNext(Enemies.SMALL_LOG, 785, 516, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 129, 6177, 10, start);
                if (this.playing > 0) {
                    // SPORE_LOG and STRONG_TREE both take first int 3512 here. The CHERRY_TREE
                    // after them keeps 3986, the first int of the single BASIC_CHERRY on the other
                    // side.
                    timer.addNext(Enemies.SPORE_LOG, 3512, 13021, 5, start);
                    timer.addNext(Enemies.STRONG_TREE, 3512, 59000, 2, start);
                    timer.addNext(Enemies.CHERRY_TREE, 3986, 5506, 5, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 3986, 634, 36, start);
                }
                timer.addNext(Enemies.BASIC_TREE, 2904, 15000, 4, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2598, 4733, 10, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2598, 2901, 16, start);
                }
                // The seven entries from here to the end of the case are identical for both values
                // of playing.
                timer.addNext(Enemies.BASIC_CHERRY, 2938, 4291, 10, start);
                timer.addNext(Enemies.SMALL_LOG, 3090, 3948, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 3606, 575, 10, start);
                timer.addNext(Enemies.BASIC_CHERRY, 81, 6369, 6, start);
                timer.addNext(Enemies.SMALL_LOG, 150, 3521, 10, start);
                timer.addNext(Enemies.BASIC_LOG, 1151, 172, 10, start);
                timer.addNext(Enemies.BASIC_TREE, 2087, 9500, 4, start);
                break;
            // Wave 6 is two ladders of twelve entries. The cherry ladder, SPITTING_CHERRY when
            // playing is above zero and BASIC_CHERRY otherwise, steps its third int down from 12
            // to 1, 78 in total, keeps second int 2000 and cycles its first int through 2100,
            // 2000, 2000. Both sides pass identical ints.
            case 6:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 2100, 2000, 12, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 11, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 10, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2100, 2000, 9, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 8, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 7, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2100, 2000, 6, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 5, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 4, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2100, 2000, 3, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 2, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 2000, 2000, 1, start);
                } else {
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 2100, 2000, 12, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 11, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 10, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2100, 2000, 9, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 8, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 7, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2100, 2000, 6, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 5, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 4, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2100, 2000, 3, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 2, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2000, 2000, 1, start);
                }
                // The STRONG_LOG ladder follows either cherry ladder and matches it: third ints 12
                // down to 1, second int 2000 throughout, and first ints cycling 100, 0, 0 in step
                // with the 2100, 2000, 2000 cycle above. Like the cherry ladder, it opens with
                // addAfterExecute and continues with addNext.
                timer.addAfterExecute(Enemies.STRONG_LOG, 100, 2000, 12, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 11, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 10, start);
                timer.addNext(Enemies.STRONG_LOG, 100, 2000, 9, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 8, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 7, start);
                timer.addNext(Enemies.STRONG_LOG, 100, 2000, 6, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 5, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 4, start);
                timer.addNext(Enemies.STRONG_LOG, 100, 2000, 3, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 2, start);
                timer.addNext(Enemies.STRONG_LOG, 0, 2000, 1, start);
                break;
            // Wave 7 always queues CHERRY_TREE with third int 6. The STRONG_LOG entry, with first
            // int 0 and third int 50, exists only when playing is above zero.
            case 7:
                timer.addNext(Enemies.CHERRY_TREE, 1500, 7000, 6, start);
                if (playing > 0) {
                    timer.addNext(Enemies.STRONG_LOG, 0, 800, 50, start);
                }
                break;
            // Wave 8 interleaves three gated pairs with fixed tree entries. In the first two pairs
            // each side starts with one entry whose second int is 0 and third int is 1 (SPORE_LOG
            // or STRONG_TREE), followed by a cherry entry. That cherry entry is CHERRY_TREE with
            // third int 1 or 2, or BASIC_CHERRY with third int 14.
            case 8:
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.SPORE_LOG, 1500, 0, 1, start);
                    timer.addNext(Enemies.CHERRY_TREE, 1398, 58059, 1, start);
                } else {
                    timer.addAfterExecute(Enemies.STRONG_TREE, 1500, 0, 1, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 1398, 4365, 14, start);
                }
                timer.addNext(Enemies.STRONG_TREE, 1873, 5500, 2, start);
                if (playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 3658, 0, 1, start);
                    timer.addNext(Enemies.CHERRY_TREE, 2368, 4402, 2, start);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 3658, 0, 1, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2368, 331, 14, start);
                }
                timer.addNext(Enemies.BASIC_TREE, 3183, 24000, 1, start);
                timer.addNext(Enemies.STRONG_TREE, 1742, 40000, 1, start);
                if (playing > 0) {
                    // In this third pair the two sides no longer share their first ints. SPORE_LOG
                    // gets 3654 and 4413, while STRONG_TREE gets 6000 and 0. The cherry entries
                    // after them match again at 522.
                    timer.addNext(Enemies.SPORE_LOG, 3654, 4413, 1, start);
                    timer.addNext(Enemies.CHERRY_TREE, 522, 39598, 1, start);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 6000, 0, 1, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 522, 2977, 14, start);
                }
                timer.addNext(Enemies.BASIC_TREE, 51, 14000, 2, start);
                timer.addNext(Enemies.STRONG_TREE, 2205, 14000, 2, start);
                // The case ends with addAfterExecute instead of addNext, queuing SMALL_LOG with
                // first int 0, second int 500 and third int 20 for both values of playing.
                timer.addAfterExecute(Enemies.SMALL_LOG, 0, 500, 20, start);
                break;
            // Wave 9 has five gated slots. On the playing side they use SPITTING_CHERRY or
            // SPORE_LOG. Otherwise they use SMALL_LOG with larger third ints, 16 against 10 in the
            // opening slot, or STRONG_TREE with smaller ones, 2 against 5.
            case 9:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6615, 10, start);
                } else {
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4055, 16, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 3387, 7019, 9, start);
                timer.addNext(Enemies.SMALL_LOG, 3626, 1190, 8, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 1743, 5642, 10, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 1743, 3459, 16, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 2597, 6023, 9, start);
                timer.addNext(Enemies.SMALL_LOG, 1679, 261, 8, start);
                // This entry is ungated, so when playing is not above zero the case queues
                // STRONG_TREE four times: here, at first int 1748, and in the two gated tree
                // slots. The playing side queues it twice.
                timer.addNext(Enemies.STRONG_TREE, 18, 23243, 3, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 1211, 11319, 5, start);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 1211, 55847, 2, start);
                }
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 206, 2318, 5, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 206, 1355, 8, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 3475, 10399, 5, start);
                timer.addNext(Enemies.SMALL_LOG, 3484, 12703, 4, start);
                timer.addNext(Enemies.STRONG_TREE, 1748, 10000, 3, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPORE_LOG, 712, 8913, 5, start);
                } else {
                    timer.addNext(Enemies.STRONG_TREE, 712, 43976, 2, start);
                }
                break;
            // Wave 10 runs three rounds of BASIC_CHERRY, SMALL_LOG and BASIC_LOG, each followed by
            // two gated slots; only the first round's BASIC_CHERRY goes through addAfterExecute.
            // The gated slots swap CHERRY_TREE with third int 5 for BASIC_CHERRY with 36, and
            // SPITTING_CHERRY with 5 for SMALL_LOG with 8.
            case 10:
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6555, 10, start);
                timer.addNext(Enemies.SMALL_LOG, 2233, 3784, 16, start);
                timer.addNext(Enemies.BASIC_LOG, 3512, 996, 10, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 2109, 12786, 5, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 2109, 1472, 36, start);
                }
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 781, 12591, 5, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 781, 7362, 8, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 983, 1082, 10, start);
                timer.addNext(Enemies.SMALL_LOG, 1937, 3163, 16, start);
                timer.addNext(Enemies.BASIC_LOG, 170, 5253, 10, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 445, 6450, 5, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 445, 742, 36, start);
                }
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 1365, 11366, 5, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 1365, 6646, 8, start);
                }
                timer.addNext(Enemies.BASIC_CHERRY, 2811, 4739, 10, start);
                timer.addNext(Enemies.SMALL_LOG, 2925, 1860, 16, start);
                timer.addNext(Enemies.BASIC_LOG, 1452, 4253, 10, start);
                if (this.playing > 0) {
                    timer.addNext(Enemies.CHERRY_TREE, 3416, 8715, 5, start);
                } else {
                    timer.addNext(Enemies.BASIC_CHERRY, 3416, 1003, 36, start);
                }
                if (this.playing > 0) {
                    timer.addNext(Enemies.SPITTING_CHERRY, 2809, 586, 5, start);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 2809, 343, 8, start);
                }
                break;
            // Wave 11 has the same shape as wave 3, with SPORE_LOG in place of SPITTING_CHERRY,
            // and an identical gated STRONG_TREE entry: 0, 11700, 4.
            case 11:
                timer.addNext(Enemies.SPORE_LOG, 1500, 4000, 10, start);
                if (playing > 0) {
                    timer.addNext(Enemies.STRONG_TREE, 0, 11700, 4, start);
                }
                break;
            // Wave 12 differs most between sides. The playing side makes two addNext calls with
            // third ints 100 and 15, 115 in total. The other side makes seventeen BASIC_LOG calls
            // whose third ints total 43.
            case 12:
                if (this.playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 1500, 600, 100, start);
                    timer.addNext(Enemies.STRONG_TREE, 0, 4000, 15, start);
                } else {
                    // Every addAfterExecute on this side passes 3000 and 1000. The addNext calls
                    // between them use first ints from 0 to 2000 and a second int of 0, except two
                    // that pass 1000.
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, start);
                    timer.addNext(Enemies.BASIC_LOG, 2000, 0, 2, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, start);
                    timer.addNext(Enemies.BASIC_LOG, 0, 0, 2, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, start);
                    timer.addNext(Enemies.BASIC_LOG, 1000, 0, 2, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, start);
                    timer.addNext(Enemies.BASIC_LOG, 1000, 0, 2, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, start);
                    timer.addNext(Enemies.BASIC_LOG, 0, 0, 1, start);
                    timer.addNext(Enemies.BASIC_LOG, 0, 0, 1, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, start);
                    timer.addNext(Enemies.BASIC_LOG, 0, 1000, 3, start);
                    timer.addNext(Enemies.BASIC_LOG, 0, 1000, 3, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, start);
                    timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, start);
                }
                break;
            // On the playing side, wave 13 cycles eight enemy types three times in the same order,
            // BASIC_TREE, SPITTING_CHERRY, STRONG_LOG, BASIC_CHERRY, SMALL_LOG, STRONG_TREE,
            // SPORE_LOG, CHERRY_TREE, for 24 calls. Only the first of them goes through
            // addAfterExecute.
            case 13:
                if (this.playing > 0) {
                    timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 29195, 3, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 3430, 27480, 3, start);
                    timer.addNext(Enemies.STRONG_LOG, 2837, 143, 3, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 2569, 24777, 3, start);
                    timer.addNext(Enemies.SMALL_LOG, 2858, 7783, 7, start);
                    timer.addNext(Enemies.STRONG_TREE, 1470, 2635, 2, start);
                    timer.addNext(Enemies.SPORE_LOG, 1979, 43246, 2, start);
                    timer.addNext(Enemies.CHERRY_TREE, 1094, 42152, 2, start);
                    timer.addNext(Enemies.BASIC_TREE, 865, 2557, 2, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 406, 40881, 2, start);
                    timer.addNext(Enemies.STRONG_LOG, 3353, 18764, 3, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 1128, 616, 3, start);
                    timer.addNext(Enemies.SMALL_LOG, 1337, 17532, 3, start);
                    timer.addNext(Enemies.STRONG_TREE, 2032, 33031, 2, start);
                    timer.addNext(Enemies.SPORE_LOG, 980, 29, 2, start);
                    timer.addNext(Enemies.CHERRY_TREE, 559, 15746, 3, start);
                    timer.addNext(Enemies.BASIC_TREE, 3434, 14029, 3, start);
                    timer.addNext(Enemies.SPITTING_CHERRY, 1956, 518, 3, start);
                    timer.addNext(Enemies.STRONG_LOG, 3328, 11387, 3, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 3485, 9645, 3, start);
                    timer.addNext(Enemies.SMALL_LOG, 1494, 447, 3, start);
                    timer.addNext(Enemies.STRONG_TREE, 1240, 8278, 3, start);
                    timer.addNext(Enemies.SPORE_LOG, 3366, 6595, 3, start);
                    timer.addNext(Enemies.CHERRY_TREE, 1635, 6209, 3, start);
                } else {
                    // This side opens with the same enemy and first int as the playing side,
                    // BASIC_TREE at 1500, but with second int 24000 instead of 29195. It then
                    // queues groups of logs, cherries and BASIC_TREE entries and ends on a
                    // STRONG_TREE slot.
                    timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 24000, 3, start);
                    if (this.playing > 0) {
                        timer.addNext(Enemies.SPITTING_CHERRY, 885, 6237, 10, start);
                    } else {
                        timer.addNext(Enemies.SMALL_LOG, 885, 3823, 16, start);
                    }
                    timer.addNext(Enemies.STRONG_LOG, 3924, 2874, 10, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 3028, 12296, 5, start);
                    timer.addNext(Enemies.SMALL_LOG, 1121, 12016, 5, start);
                    timer.addNext(Enemies.BASIC_LOG, 2106, 2755, 7, start);
                    timer.addNext(Enemies.BASIC_TREE, 2214, 18000, 3, start);
                    if (this.playing > 0) {
                        timer.addNext(Enemies.SPITTING_CHERRY, 3844, 5700, 8, start);
                    } else {
                        timer.addNext(Enemies.SMALL_LOG, 3844, 3456, 13, start);
                    }
                    timer.addNext(Enemies.BASIC_CHERRY, 905, 386, 6, start);
                    timer.addNext(Enemies.SMALL_LOG, 2006, 4110, 10, start);
                    timer.addNext(Enemies.BASIC_LOG, 2140, 3872, 10, start);
                    timer.addNext(Enemies.BASIC_TREE, 883, 6000, 3, start);
                    if (this.playing > 0) {
                        timer.addNext(Enemies.SPITTING_CHERRY, 1720, 3583, 10, start);
                    } else {
                        timer.addNext(Enemies.SMALL_LOG, 1720, 2196, 16, start);
                    }
                    timer.addNext(Enemies.STRONG_LOG, 3173, 3230, 10, start);
                    timer.addNext(Enemies.BASIC_CHERRY, 3758, 711, 10, start);
                    timer.addNext(Enemies.SMALL_LOG, 1005, 2701, 10, start);
                    timer.addNext(Enemies.BASIC_LOG, 1986, 2480, 10, start);
                    timer.addNext(Enemies.STRONG_TREE, 1597, 5952, 1, start);
                    if (playing > 0) {
                        timer.addNext(Enemies.SPORE_LOG, 3780, 2000, 5, start);
                    } else {
                        timer.addNext(Enemies.STRONG_TREE, 3780, 5000, 2, start);
                    }
                }
                break;
            // Wave 14 ignores playing and queues FINAL_BOSS through addAfterExecute with first int
            // 3000 and second int 0. It is the highest index the switch handles.
            case 14:
                // 1 mob
                timer.addAfterExecute(Enemies.FINAL_BOSS, 3000, 0, 1, start);
                break;
        }
    }
}
