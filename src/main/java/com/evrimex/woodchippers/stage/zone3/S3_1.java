/*
 * Builds the enemy schedule for each wave of the stage created from Stages.S3_1, handing that
 * stage data and the BeaverThread to Stage. callWave resets the inherited timer and then queues
 * entries in order: an addAfterExecute call first, then chained addNext calls. Every call passes
 * startDelay through unchanged. Several waves test playing and queue different enemies or
 * arguments when it is not positive.
 */
package com.evrimex.woodchippers.stage.zone3;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S3_1 extends Stage {

	public S3_1(BeaverThread bt) {
		super(Stages.S3_1, bt);
	}

	/**
	 * The reset runs before the switch, so it happens for every w. Any w outside 0 to 8 reaches
	 * default and queues nothing after the reset. In every wave, the first call passes 1500 as its
	 * second argument.
	 */
	@Override
	protected void callWave(int w, long startDelay) {
		
		// EVERY int CORRESPONDS TO A WAVE NUMBER
		timer.reset();
		switch (w) {
		case 0:
			// When playing is positive, this queues a SMALL_LOG entry followed by a single
			// CHERRY_TREE. Otherwise one BASIC_CHERRY call with fourth argument 8 replaces both.
			// The STRONG_LOG entry after the if is queued in either case.
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4781, 5, startDelay);
				timer.addNext(Enemies.CHERRY_TREE, 393, 2500, 1, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 1500, 2200, 8, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1916, 2000, 4, startDelay);
			break;
		case 1:
			// Wave 1 is a single addAfterExecute call, the only wave in this stage with just one
			// entry.
			timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 11312, 2, startDelay);
			break;
		case 2:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 4760, 7, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1393, 3624, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1594, 968, 5, startDelay);
			break;
		case 3:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 5000, 6, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 195, 2500, 1, startDelay);
			} else {
				// A third argument of 0 and a fourth of 7 take the place of the positive branch's
				// 2500 and 1, while the second argument 195 stays the same.
				timer.addNext(Enemies.BASIC_CHERRY, 195, 0, 7, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1296, 2682, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 125, 3500, 8, startDelay);
			break;
		case 4:
			// Four BASIC_LOG entries. The third argument steps down 3000, 1500, 500, 100, while
			// the second runs 1500, 1463, 10000, 18000.
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 3000, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 1463, 1500, 20, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 10000, 500, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 18000, 100, 15, startDelay);
			break;
		case 5:
			// Both branches pass identical arguments except the fourth, which is 3 when playing is
			// positive and 2 otherwise.
			if (playing > 0) timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 14838, 3, startDelay);
			else timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 14838, 2, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3746, 4030, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 373, 2164, 5, startDelay);
			break;
		case 6: // CHERRY TREE
			if (playing > 0) {
				timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 40000, 2, startDelay);
			} else {
				timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3470, 14, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1140, 4847, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 2842, 1600, 6, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2034, 4844, 9, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3277, 4434, 9, startDelay);
			break;
		case 7:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 6200, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1290, 6223, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 3940, 820, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 3057, 5446, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2318, 5188, 10, startDelay);
			break;
		case 8: // CHERRY TREE AND TREE
			// BASIC_TREE keeps its second and third arguments in both branches; only its fourth
			// changes, 3 against 2. CHERRY_TREE with 4 is swapped for BASIC_CHERRY with 21.
			if (playing > 0) {
				timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 18947, 4, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 381, 14115, 3, startDelay);
			} else {
				timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2059, 21, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 381, 14115, 2, startDelay);
			}
			break;
		default:
			break;
		}
	}

}
