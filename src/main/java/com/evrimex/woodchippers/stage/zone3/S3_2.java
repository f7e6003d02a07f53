/*
 * Builds the enemy schedule for each wave of the stage created from Stages.S3_2, passing that
 * stage data and the BeaverThread up to Stage. callWave resets the inherited timer, then queues
 * entries for wave indexes 0 to 8 through addAfterExecute and addNext, with startDelay passed
 * unchanged to each call. Many waves check playing, picking CHERRY_TREE or SPITTING_CHERRY entries
 * when it is positive and BASIC_CHERRY or SMALL_LOG entries otherwise, often with different
 * numbers. The first call of every wave passes 1500 as its second argument.
 */
package com.evrimex.woodchippers.stage.zone3;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S3_2 extends Stage {

	public S3_2(BeaverThread bt) {
		super(Stages.S3_2, bt);
	}

	/**
	 * The reset comes before the switch, so an unmatched w still resets the timer and then falls
	 * through default with nothing queued.
	 */
	@Override
	protected void callWave(int w, long startDelay) {
		
		// EVERY int CORRESPONDS TO A WAVE NUMBER
		timer.reset();
		switch (w) {
		case 0:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 4000, 5, startDelay);
			// The branches differ in both enemy and numbers: CHERRY_TREE with 16809 and 2 when
			// playing is positive, BASIC_CHERRY with 1264 and 14 otherwise.
			if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 717, 16809, 2, startDelay);
			else timer.addNext(Enemies.BASIC_CHERRY, 717, 1264, 14, startDelay);
			break;
		case 1:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 23552, 2, startDelay);
			// These are two separate playing checks in a row. A positive value queues CHERRY_TREE
			// then SPITTING_CHERRY; otherwise BASIC_CHERRY then SMALL_LOG are queued. The first
			// pair also differs in its second argument, 902 against 1502.
			if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 902, 15000, 2, startDelay);
			else timer.addNext(Enemies.BASIC_CHERRY, 1502, 1477, 14, startDelay);
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 3222, 426, 2, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 3222, 199, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1551, 14877, 2, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3487, 11390, 2, startDelay);
			break;
		case 2:
			if (playing > 0) timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 5150, 7, startDelay);
			else timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3440, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1494, 4191, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3374, 1871, 4, startDelay);
			// The non-positive branch uses a third argument of 0 and a fourth of 7 where the
			// positive branch uses 2500 and 1.
			if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 3133, 2500, 1, startDelay);
			else timer.addNext(Enemies.BASIC_CHERRY, 3133, 0, 7, startDelay);
			break;
		case 3:
			// Wave 3 uses only addNext, with no addAfterExecute call. This branch queues eight
			// entries of one enemy whose fourth argument counts down from 8 to 1: BASIC_CHERRY
			// when playing is positive, SMALL_LOG otherwise.
			if (playing > 0) {
				timer.addNext(Enemies.BASIC_CHERRY, 1500, 3000, 8, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 7, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 6, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 5, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 4, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 3, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 2, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 3000, 3000, 1, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 1500, 3000, 8, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 7, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 6, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 5, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 4, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 3, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 2, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 3000, 3000, 1, startDelay);
			}
			// A second SMALL_LOG countdown from 8 to 1 follows in both branches. Each of its
			// entries has a second argument of 0 instead of the 3000 used above.
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 8, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 7, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 6, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 4, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 3, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 2, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 0, 3000, 1, startDelay);
			break;
		case 4:
			if (playing > 0) {
				timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 16215, 4, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 761, 20942, 3, startDelay);
			} else {
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1962, 25, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 761, 20942, 2, startDelay);
			}
			break;
		case 5:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6070, 8, startDelay);
			// Two separate checks on playing in succession, each choosing one entry.
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 323, 20000, 2, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 1323, 2557, 17, startDelay);
			}
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 1915, 798, 8, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 1915, 584, 13, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1130, 5473, 8, startDelay);
			// Wave 5 ends with addAfterExecute rather than addNext, the only place in this stage
			// where that call follows other entries.
			timer.addAfterExecute(Enemies.SMALL_LOG, 2000, 200, 10, startDelay);
			break;
		case 6:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6537, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1065, 9295, 7, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 882, 2325, 10, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 968, 13480, 5, startDelay);
			} else {
				// The non-positive branch's fourth argument is 36, against 5 for CHERRY_TREE.
				timer.addNext(Enemies.BASIC_CHERRY, 968, 1551, 36, startDelay);
			}
			break;
		case 7:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6275, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1636, 6730, 9, startDelay);
			
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2000, 850, 15, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 1379, 697, 8, startDelay);
			}
			
			timer.addNext(Enemies.STRONG_LOG, 2427, 12509, 5, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 653, 5487, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 418, 1467, 8, startDelay);
			
			// The positive branch queues two entries, the second with a second argument of 0,
			// where the other branch queues a single SMALL_LOG. The STRONG_LOG entry after the if
			// is queued in either case.
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 3329, 2500, 20, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2200, 20, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 3329, 6671, 8, startDelay);
			}
			
			timer.addNext(Enemies.STRONG_LOG, 1735, 10975, 5, startDelay);
			break;
		case 8:
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 6595, 8, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 1220, 13958, 4, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 2366, 4583, 3, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 2366, 648, 14, startDelay);
			}
			timer.addNext(Enemies.BASIC_LOG, 2246, 5691, 8, startDelay);
			// Beyond the fourth argument, 3 against 2, the branches also differ in the third,
			// 10000 against 14958.
			if (playing > 0) timer.addNext(Enemies.BASIC_TREE, 3386, 10000, 3, startDelay);
			else timer.addNext(Enemies.BASIC_TREE, 3386, 14958, 2, startDelay);
			break;
		default:
			break;
		}
	}

}
