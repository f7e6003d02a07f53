/*
 * Builds the enemy schedule for each wave of the stage created from Stages.S3_3, passing that
 * stage data and the BeaverThread up to Stage. callWave resets the inherited timer and queues
 * entries for wave indexes 0 to 8, with startDelay passed unchanged to every call. In this stage
 * SPITTING_CHERRY and CHERRY_TREE are queued only when playing is positive; the other branch
 * substitutes SMALL_LOG or BASIC_CHERRY entries. The first call of each wave passes 1500 as its
 * second argument.
 */
package com.evrimex.woodchippers.stage.zone3;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S3_3 extends Stage {

	public S3_3(BeaverThread bt) {
		super(Stages.S3_3, bt);
	}

	/**
	 * The reset runs for every w, and any index outside 0 to 8 reaches default and queues nothing.
	 */
	@Override
	protected void callWave(int w, long startDelay) {
		
		// EVERY int CORRESPONDS TO A WAVE NUMBER
		timer.reset();
		switch (w) {
		case 0:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 6791, 5, startDelay);
			// When playing is not positive, SMALL_LOG uses a third argument of 4701 and a fourth
			// of 7 in place of 2000 and 14.
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 1300, 2000, 14, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 1300, 4701, 7, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 20, 2087, 7, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3177, 4500, 6, startDelay);
			break;
		case 1:
			// Four BASIC_CHERRY entries. The third argument steps down 3000, 1500, 500, 250, and
			// the second runs 1500, 863, 10000, 18000.
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3000, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 863, 1500, 20, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 10000, 500, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 18000, 250, 15, startDelay);
			break;
		case 2:
			// The two branches pass the same numbers and differ only in the enemy.
			if (playing > 0) timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 5549, 9, startDelay);
			else timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 5549, 9, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1338, 11332, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1723, 1659, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 413, 4799, 10, startDelay);
			if (playing > 0) timer.addNext(Enemies.CHERRY_TREE, 3257, 10000, 6, startDelay);
			else timer.addNext(Enemies.BASIC_CHERRY, 3257, 1952, 21, startDelay);
			break;
		case 3:
			// Wave 3 is one addNext call with no preceding addAfterExecute: BASIC_LOG with a third
			// argument of 200 and a fourth of 50.
			timer.addNext(Enemies.BASIC_LOG, 1500, 200, 50, startDelay);
			break;
		case 4:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 4748, 8, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1298, 4489, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 509, 1541, 8, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2162, 5250, 7, startDelay);
			// Both branches use the second argument 3 here, as well as the 10286 on the STRONG_LOG
			// entry that follows.
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 3, 2900, 10, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 3, 2900, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 10286, 2009, 8, startDelay);
			break;
		case 5:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3300, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 500, 2750, 10, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 5000, 20000, 2, startDelay);
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 1000, 3750, 8, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 1000, 3750, 8, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2750, 3300, 5, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 13100, 1100, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1500, 8000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 900, 3500, 5, startDelay);
			break;
		case 6:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2000, 26, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1000, 6101, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2478, 5538, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 2660, 5242, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2148, 7164, 7, startDelay);
			// The positive branch queues three entries with fourth arguments 8, 5 and 16. The
			// other branch queues five SMALL_LOG entries of 3 each, and the last four share a
			// second argument of 10000.
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2589, 816, 8, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 15000, 1000, 5, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 20000, 816, 16, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 2589, 495, 3, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 10000, 495, 3, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 10000, 495, 3, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 10000, 495, 3, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 10000, 495, 3, startDelay);
			}
			
			break;
		case 7:
			// Three independent checks on playing. A positive value queues only SPITTING_CHERRY
			// entries before the BASIC_TREE entry, with fourth arguments 10, 10 and 20; otherwise
			// only SMALL_LOG entries are queued, with 10, 20 and 18.
			if (playing > 0) timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2800, 10, startDelay);
			else timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3000, 10, startDelay);
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 1000, 2500, 10, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 400, 1500, 20, startDelay);
			if (playing > 0) timer.addNext(Enemies.SPITTING_CHERRY, 726, 1000, 20, startDelay);
			else timer.addNext(Enemies.SMALL_LOG, 900, 1500, 18, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 5000, 2500, 1, startDelay);
			break;
		case 8:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 7000, 6, startDelay);
			// CHERRY_TREE with 3 becomes BASIC_CHERRY with 22 when playing is not positive.
			// BASIC_TREE keeps its other arguments but drops its fourth from 5 to 2.
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 1446, 14486, 3, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 1393, 5285, 5, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 1446, 1667, 22, startDelay);
				timer.addNext(Enemies.BASIC_TREE, 1393, 5285, 2, startDelay);
			}
			break;
		default:
			break;
		}
	}

}
