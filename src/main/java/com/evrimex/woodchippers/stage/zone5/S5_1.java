/*
 * Schedules the enemies of each wave for Stages.S5_1. The constructor hands that stage constant
 * and the BeaverThread to Stage. callWave takes a wave index and a time_inc, resets the inherited
 * timer and then fills it in a fixed order: one addAfterExecute call opens every wave, followed by
 * addNext calls (wave 1 mixes several of each). Each call passes an Enemies constant, three
 * integers and time_inc. Many entries branch on the inherited playing field; SPITTING_CHERRY,
 * CHERRY_TREE and SPORE_LOG appear only in the branches taken when it is positive. Only waves 0 to
 * 12 add entries.
 */
package com.evrimex.woodchippers.stage.zone5;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

/**
 * Fixed wave table for one stage; it declares no fields of its own and works only through the
 * inherited timer and playing members.
 */
public class S5_1 extends Stage {

	/**
	 * Binds this schedule to the Stages.S5_1 entry and passes the BeaverThread straight to Stage;
	 * nothing else is set up here.
	 */
	public S5_1(BeaverThread bt) {
		super(Stages.S5_1, bt);
	}

	/**
	 * Fills the timer for one wave. Each case is straight-line code, so entries reach the timer in
	 * source order, and the playing tests only decide which alternative, and how many calls, fill
	 * a given slot. time_inc is forwarded to every call and is not read otherwise.
	 */
	@Override
	protected void callWave(int wave, long time_inc) {
		// Reset runs first and for every wave index, so all entries added below come after it
		// rather than before it.
		timer.reset();
	    // There is no default branch, so an index below 0 or above 12 leaves the timer as the
	    // reset left it, with no entries added.
	    switch (wave) {
	        // In every pair here both branches use the same second argument (1500, 580, 538, 1529)
	        // and differ in enemy and fourth argument. Summing the fourth arguments, a positive
	        // playing gives 4+10+5+9+9+3+10+5+10 = 65 and any other value gives
	        // 18+13+5+9+9+16+12+5+10 = 97.
	        case 0:
	            // playing is always tested as greater than zero, so zero and negative values both
	            // take the else branch.
	            if(playing > 0) {
	            	timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 15353, 4, time_inc);
	            } else {
	            	timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2500, 18, time_inc);
	            }
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 580, 5053, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 580, 3500, 13, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 770, 3300, 5, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 1842, 4763, 9, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 1755, 4568, 9, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.CHERRY_TREE, 538, 4602, 3, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 538, 450, 16, time_inc);
	            }
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 1529, 4338, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1529, 3000, 12, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 2023, 8000, 5, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 4000, 1500, 10, time_inc);
	            break;
	        // Wave 1 ignores playing and uses only BASIC_LOG, mixing nine addAfterExecute calls
	        // with seven addNext calls; the fourth arguments add up to 39.
	        case 1:
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 0, 3, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1000, 0, 2, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 0, 0, 2, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 0, 2000, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 0, 2000, 2, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2000, 0, 2, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1000, 0, 2, time_inc);
	            timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 0, 0, 2, time_inc);
	            break;
	        // The three playing-dependent pairs keep a shared second argument (1500, 42, 3629).
	        // The last pair trades 4 CHERRY_TREE entries with third argument 3651 for 29
	        // BASIC_CHERRY entries with 397.
	        case 2:
	            if(playing > 0) {
	            	timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 5426, 7, time_inc);
	            } else {
	            	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3263, 11, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 1020, 7884, 5, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 1699, 1265, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 42, 4966, 7, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 42, 2986, 11, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 2023, 3086, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.CHERRY_TREE, 3629, 3651, 4, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 3629, 397, 29, time_inc);
	            }
	            // BASIC_TREE closes wave 2 in both branches and carries the largest third argument
	            // of the wave, 20239.
	            timer.addNext(Enemies.BASIC_TREE, 3902, 20239, 2, time_inc);
	            break;
	        // Wave 3 repeats the pattern STRONG_LOG, BASIC_CHERRY, then a playing-dependent pair,
	        // three times. Every shared entry has fourth argument 8 except the first BASIC_CHERRY,
	        // which has 10.
	        case 3:
	            timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 6123, 8, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 559, 4700, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 3414, 1171, 8, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 3414, 1000, 13, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 2324, 5223, 8, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 882, 5097, 8, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 1400, 1583, 8, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1400, 1250, 13, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 3809, 4353, 8, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 2999, 3925, 8, time_inc);
	            // With playing positive, the final slot grows from one call to five: a
	            // SPITTING_CHERRY, then four STRONG_LOG calls sharing 5000 and 200 while the
	            // fourth argument climbs 8, 10, 12, 15, for 45 in total.
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 2040, 2347, 8, time_inc);
	            	timer.addNext(Enemies.STRONG_LOG, 5000, 200, 8, time_inc);
	            	timer.addNext(Enemies.STRONG_LOG, 5000, 200, 10, time_inc);
	            	timer.addNext(Enemies.STRONG_LOG, 5000, 200, 12, time_inc);
	            	timer.addNext(Enemies.STRONG_LOG, 5000, 200, 15, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 2040, 1500, 13, time_inc);
	            }
	            break;
	        // With playing positive this wave queues 25 entries, otherwise 10. The difference
	        // comes mostly from the long SMALL_LOG run further down.
	        case 4:
	            if(playing > 0) {
	            	timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 26359, 3, time_inc);
	            } else {
	            	timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2700, 21, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_TREE, 2211, 25253, 3, time_inc);
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 150, 846, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 150, 750, 16, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 9, 5594, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 945, 49402, 2, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1782, 1100, 8, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.CHERRY_TREE, 3325, 14765, 4, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 3325, 1800, 29, time_inc);
	            }
	            // The positive branch places a SPITTING_CHERRY with the shared 451 second
	            // argument, then fifteen SMALL_LOG calls with identical 1000, 1000 arguments and a
	            // fourth argument counting down from 15 to 1, which sums to 15 × 16 / 2 = 120. The
	            // alternative is one SMALL_LOG call with 451, 3100, 16.
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 451, 200, 30, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 15, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 14, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 13, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 12, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 11, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 10, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 9, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 8, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 7, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 6, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 5, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 4, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 3, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 2, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 1000, 1000, 1, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 451, 3100, 16, time_inc);
	            }
	            timer.addNext(Enemies.SMALL_LOG, 1271, 4287, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 3806, 3864, 10, time_inc);
	            break;
	        // Wave 5 depends entirely on playing: every call here sits inside a branch.
	        case 5:
	            if(playing > 0) {
	            	timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2000, 22, time_inc);
	            } else {
	            	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2100, 29, time_inc);
	            }
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 1600, 2000, 22, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1600, 2000, 29, time_inc);
	            }
	            // A positive playing adds fifteen SPITTING_CHERRY calls with fourth argument 15
	            // down to 1 (120 in total), the first with second argument 6000 and the rest with
	            // 1500. The else branch adds a single SMALL_LOG with second argument 3000, so this
	            // pair does not share its second argument the way the 1500 and 1600 pairs above
	            // do.
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 6000, 1500, 15, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 14, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 13, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 12, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 11, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 10, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 9, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 8, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 7, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 6, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 5, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 4, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 3, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 2, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 1500, 1500, 1, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 3000, 1500, 35, time_inc);
	            }
	            break;
	        case 6:
	            timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 3500, 12, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 1722, 6267, 6, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1722, 3842, 10, time_inc);
	            }
	            // Both alternatives keep the 1914 second argument. With playing positive, an extra
	            // STRONG_LOG with second argument 0 and fourth argument 18 is queued just before
	            // the SPITTING_CHERRY.
	            if(playing > 0) {
		            timer.addNext(Enemies.STRONG_LOG, 0, 2000, 18, time_inc);
	            	timer.addNext(Enemies.SPITTING_CHERRY, 1914, 5807, 6, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1914, 3560, 10, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 1076, 3011, 10, time_inc);
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 2123, 1484, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 2123, 1250, 16, time_inc);
	            }
	            break;
	        case 7:
	            timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6500, 5, time_inc);
	            // In this pair the positive side has the larger fourth argument: four SPORE_LOG
	            // entries against a single STRONG_TREE with fourth argument 1.
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 1000, 3000, 4, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 1000, 25135, 1, time_inc);
	            }
	            // This block has no else, so with playing zero or below the wave goes straight to
	            // the shared SMALL_LOG with second argument 2685. The three calls here are added
	            // only in the positive case.
	            if(playing > 0) {
		            timer.addNext(Enemies.CHERRY_TREE, 2265, 22000, 3, time_inc);
	            	timer.addNext(Enemies.STRONG_LOG, 691, 16754, 2, time_inc);
	            	timer.addNext(Enemies.BASIC_CHERRY, 918, 517, 7, time_inc);
	            }
	            timer.addNext(Enemies.SMALL_LOG, 2685, 9000, 4, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2402, 5000, 6, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 2719, 2500, 5, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2050, 4250, 6, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 1500, 1443, 4, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 1500, 9651, 1, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.CHERRY_TREE, 76, 8000, 3, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 76, 1500, 16, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 1934, 2500, 8, time_inc);
	            break;
	        // Wave 8 cycles through BASIC_CHERRY, SMALL_LOG and BASIC_LOG. Every shared entry
	        // except the closing BASIC_TREE has fourth argument 10.
	        case 8:
	            if(playing > 0) {
	            	timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6615, 10, time_inc);
	            } else {
	            	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4055, 16, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 1305, 6470, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 2192, 1636, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2412, 5959, 10, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 2992, 5626, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 667, 128, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 3478, 5166, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 2282, 7368, 7, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 2282, 4431, 11, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 3925, 2230, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 38, 4472, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2296, 4217, 10, time_inc);
	            // A positive playing queues 3 CHERRY_TREE entries with third argument 13000;
	            // otherwise it queues 36 BASIC_CHERRY entries with 747, the largest fourth
	            // argument in any else branch of this method.
	            if(playing > 0) {
		            timer.addNext(Enemies.CHERRY_TREE, 1106, 13000, 3, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 1106, 747, 36, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_TREE, 177, 35000, 2, time_inc);
	            break;
	        // Two playing-dependent pairs followed by STRONG_LOG, BASIC_CHERRY, SMALL_LOG and
	        // BASIC_LOG appear twice. Then the two pairs come a third time with only BASIC_CHERRY
	        // after them.
	        case 9:
	            timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6531, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 605, 6464, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 3610, 2828, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 3610, 13953, 2, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 1527, 26520, 3, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1527, 14318, 5, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 1192, 25924, 3, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 2416, 24, 3, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 2111, 23661, 3, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1100, 23111, 3, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 1972, 6886, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 1972, 33975, 2, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 3812, 10109, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 3812, 5911, 8, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 3435, 9251, 5, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 1073, 189, 3, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 2768, 8290, 5, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1684, 7869, 5, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 2537, 6710, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 2537, 28107, 2, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 412, 7132, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 412, 4170, 8, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 3999, 6132, 5, time_inc);
	            // Added only with playing positive: six SPITTING_CHERRY/SMALL_LOG pairs, where
	            // each SMALL_LOG copies its partner's third and fourth arguments and has second
	            // argument 0. The third argument roughly halves (5000, 2500, 1250, 625, 312, 150)
	            // while the fourth grows (2, 3, 5, 9, 17, 34). Each later SPITTING_CHERRY's second
	            // argument equals the previous pair's fourth times third: 2 × 5000 = 10000, 3 ×
	            // 2500 = 7500, 5 × 1250 = 6250, 17 × 312 = 5304, and 5616 is close to 9 × 625 =
	            // 5625.
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 0, 5000, 2, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 5000, 2, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 10000, 2500, 3, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 2500, 3, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 7500, 1250, 5, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 1250, 5, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 6250, 625, 9, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 625, 9, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 5616, 312, 17, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 312, 17, time_inc);
		            timer.addNext(Enemies.SPITTING_CHERRY, 5304, 150, 34, time_inc);
		            timer.addNext(Enemies.SMALL_LOG, 0, 150, 34, time_inc);
	            }
	            break;
	        // Wave 10 queues three BASIC_TREE calls with third arguments 15000, 16000 and 12348;
	        // the first of these has second argument 0.
	        case 10:
	            timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4500, 10, time_inc);
	            timer.addNext(Enemies.BASIC_TREE, 0, 15000, 3, time_inc);
	            timer.addNext(Enemies.BASIC_TREE, 2111, 16000, 3, time_inc);
	            timer.addNext(Enemies.BASIC_TREE, 932, 12348, 3, time_inc);
	            // There is no else here, so with playing zero or below the wave ends after the
	            // third BASIC_TREE, four entries in all against five.
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPITTING_CHERRY, 3628, 2500, 15, time_inc);
	            }
	            break;
	        // Wave 11 has four playing-dependent pairs, and each keeps a shared second argument
	        // (3628, 3500, 3142, 431).
	        case 11:
	            timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6496, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 3916, 6061, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 175, 437, 10, time_inc);
	            timer.addNext(Enemies.BASIC_TREE, 3024, 25000, 3, time_inc);
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 3628, 5302, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 3628, 3250, 16, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 3710, 1233, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 91, 21961, 3, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 2431, 4610, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 3500, 2543, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 3500, 12547, 2, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.CHERRY_TREE, 3142, 35911, 2, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 3142, 2700, 14, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 431, 8870, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 431, 5186, 8, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 370, 1939, 10, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 1378, 8433, 5, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 2931, 3422, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 479, 1716, 10, time_inc);
	            timer.addNext(Enemies.STRONG_LOG, 604, 3302, 10, time_inc);
	            break;
	        // Wave 12 has six playing-dependent pairs, with second arguments 466, 1438, 1419,
	        // 3454, 3809 and 750, each kept in both branches.
	        case 12:
	            timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 6457, 10, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 28, 6454, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 3185, 419, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 1065, 5981, 10, time_inc);
	            if(playing > 0) {
	            	timer.addNext(Enemies.SPORE_LOG, 466, 13342, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_TREE, 466, 20000, 3, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 1438, 649, 5, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 1438, 379, 8, time_inc);
	            }
	            timer.addNext(Enemies.STRONG_LOG, 1043, 5654, 10, time_inc);
	            timer.addNext(Enemies.BASIC_CHERRY, 3296, 5288, 10, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 3795, 1371, 10, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 3447, 4483, 10, time_inc);
	            if(playing > 0) {
	            	// The earlier SPORE_LOG branch has STRONG_TREE as its alternative, but this
	            	// one has STRONG_LOG: 8 entries with third argument 300, against one SPORE_LOG
	            	// with third argument 0.
	            	timer.addNext(Enemies.SPORE_LOG, 1419, 0, 1, time_inc);
	            } else {
	            	timer.addNext(Enemies.STRONG_LOG, 1419, 300, 8, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.CHERRY_TREE, 3454, 6000, 2, time_inc);
	            } else {
	            	timer.addNext(Enemies.BASIC_CHERRY, 3454, 420, 14, time_inc);
	            }
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 3809, 4524, 8, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 3809, 2743, 13, time_inc);
	            }
	            timer.addNext(Enemies.BASIC_CHERRY, 1721, 3743, 9, time_inc);
	            timer.addNext(Enemies.SMALL_LOG, 1780, 1535, 9, time_inc);
	            timer.addNext(Enemies.BASIC_LOG, 640, 3441, 9, time_inc);
	            // The wave ends on a pair rather than a shared entry: 10 SPITTING_CHERRY with
	            // third argument 2975, or 16 SMALL_LOG with 1824.
	            if(playing > 0) {
		            timer.addNext(Enemies.SPITTING_CHERRY, 750, 2975, 10, time_inc);
	            } else {
	            	timer.addNext(Enemies.SMALL_LOG, 750, 1824, 16, time_inc);
	            }
	            break;
	    }
	}
}
