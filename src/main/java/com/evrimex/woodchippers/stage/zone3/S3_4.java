/*
 * Supplies the wave table for the stage tied to Stages.S3_4: the Stage base class calls callWave
 * with a wave index, and each index queues a fixed list of Enemies entries on the inherited timer.
 * Each wave starts with timer.reset() and then makes a chain of addNext and addAfterExecute calls,
 * every one passing the caller's startDelay through unchanged. Several entries depend on the
 * inherited playing field and use a different enemy type and count when it is above zero. Indices
 * 0 to 9 have entries; any other index leaves the timer reset with nothing added.
 */
package com.evrimex.woodchippers.stage.zone3;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S3_4 extends Stage {

	/**
	 * Only passes the Stages.S3_4 constant and the given BeaverThread up to Stage; this class adds
	 * no state of its own.
	 */
	public S3_4(BeaverThread bt) {
		super(Stages.S3_4, bt);
	}

	@Override
	protected void callWave(int w, long startDelay) {
		// Runs once, before any entry of the chosen wave is added, so it cannot affect the entries
		// this call registers; the calls below then reach the timer in source order, so moving a
		// line changes the order of registration.
		timer.reset();
		switch(w) {
		case 0:
			timer.addNext(Enemies.SMALL_LOG, 1500, 5000, 4, startDelay);
			// The playing check is repeated at each call site rather than made once, so every such
			// pair is separate; here the above-zero branch adds one CHERRY_TREE while the other
			// adds seven BASIC_CHERRY.
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 2708, 4206, 1, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 2708, 0, 7, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 214, 5750, 3, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 6000, 0, 7, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 6000, 0, 7, startDelay);
			break;
		case 1:
			timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 15, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1000, 4000, 2, startDelay);
			// From here the third argument about halves on each line (2500, 1250, 625, 312, 150,
			// with 625 / 2 truncated to 312) while the count climbs (3, 5, 8, 12, 17), so each
			// later STRONG_LOG group is larger with a smaller third argument.
			timer.addNext(Enemies.STRONG_LOG, 8000, 2500, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 7500, 1250, 5, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 6250, 625, 8, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 5000, 312, 12, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 3744, 150, 17, startDelay);
			break;
		case 2:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 5342, 7, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 984, 5178, 7, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 725, 2267, 5, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 440, 7476, 5, startDelay);
			// When playing is not above zero, SPITTING_CHERRY entries in this file are replaced,
			// mostly by SMALL_LOG, with a count chosen per site: 11 here against 7, but 6 against
			// 12 in wave 4.
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 3703, 4367, 7, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 3703, 2626, 11, startDelay);
			}
			break;
		case 3:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 1500, 8, startDelay);
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 0, 1200, 8, startDelay);
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 0, 605, 10, startDelay);
			} else {
				timer.addAfterExecute(Enemies.SMALL_LOG, 0, 400, 16, startDelay);
			}
			break;
		case 4:
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 1500, 12, startDelay);
			} else {
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3391, 6, startDelay);
			}
			timer.addNext(Enemies.BASIC_CHERRY, 1264, 4236, 5, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3294, 2700, 6, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 3483, 314, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 906, 4500, 3, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 0, 5792, 2, startDelay);
				timer.addNext(Enemies.SMALL_LOG, 1000, 1500, 8, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 3265, 435, 14, startDelay);
			}
			break;
		case 5:
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 4000, 10, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 1002, 15000, 4, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_CHERRY, 1002, 1000, 29, startDelay);
			}
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 30000, 1200, 9, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 30000, 800, 13, startDelay);
			}
			timer.addAfterExecute(Enemies.STRONG_LOG, 0, 2000, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1000, 2000, 10, startDelay);
			break;
		case 6:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3206, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 500, 3200, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2129, 400, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3705, 2900, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 902, 2800, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 2000, 250, 12, startDelay);
			break;
		case 7:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 8000, 5, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 0, 1500, 32, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2500, 1500, 10, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 2500, 1000, 16, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 3129, 12000, 4, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.BASIC_TREE, 569, 18000, 3, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 25000, 500, 10, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_TREE, 569, 18000, 2, startDelay);
				timer.addNext(Enemies.BASIC_LOG, 25000, 500, 16, startDelay);
			}
			break;
		case 8:
			// With playing not above zero this wave registers only the BASIC_TREE entry.
			timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 5000, 3, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.CHERRY_TREE, 599, 10000, 3, startDelay);
			}
			break;
		case 9:
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6428, 8, startDelay);
			} else {
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3940, 12, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 486, 6374, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3208, 571, 3, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 165, 33989, 2, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 3503, 5610, 8, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 3503, 3439, 12, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 15839, 526, 10, startDelay);
			// The last wave switches back to addAfterExecute twice, here and for the closing
			// single CHERRY_TREE; both sit between addNext calls, so their position in the list is
			// part of what this wave registers.
			timer.addAfterExecute(Enemies.BASIC_LOG, 8000, 200, 5, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 0, 750, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1000, 200, 5, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1000, 200, 5, startDelay);
			timer.addAfterExecute(Enemies.CHERRY_TREE, 7000, 0, 1, startDelay);
			break;
		}
	}

}
