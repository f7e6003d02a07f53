/*
 * Supplies the wave table for the stage tied to Stages.S4_1: callWave resets the inherited timer,
 * then registers Enemies entries for the given index through addNext and addAfterExecute, passing
 * startDelay through to each. Waves 0 to 10 are defined; any other index leaves the timer reset
 * and empty. The inherited playing field chooses between alternate entries, and in waves 8, 9 and
 * 10 some entries are added only when it is above zero, so those waves shrink rather than swap.
 */
package com.evrimex.woodchippers.stage.zone4;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S4_1 extends Stage {

	/**
	 * Passes Stages.S4_1 and the given BeaverThread to Stage; no fields are added here.
	 */
	public S4_1(BeaverThread bt) {
		super(Stages.S4_1, bt);
	}

	@Override
	protected void callWave(int w, long startDelay) {
		// Must come before the switch: every call below adds to the timer, and reset runs only
		// once per call, before any of them.
		timer.reset();
		switch(w) {
		case 0:
			// Most waves open with an addAfterExecute whose second argument is 1500; wave 2 always
			// opens with addNext instead, and waves 8 and 10 do so when playing is not above zero.
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 4140, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 96, 4116, 5, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 1591, 1382, 5, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 1428, 6723, 3, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 1428, 3630, 5, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1078, 3092, 5, startDelay);
			break;
		case 1:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 2367, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2868, 2048, 10, startDelay);
			break;
		case 2:
			// Both branches share one numeric schedule after the first line: the third argument
			// halves each step (5000, 2500, 1250, 625, 312, 150) as the count grows (2, 3, 5, 9,
			// 17, 34). They differ only in enemy type and in the opening SMALL_LOG count, 15
			// against 12.
			if (playing > 0) {
				timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 15, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 0, 5000, 2, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 10000, 2500, 3, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 7500, 1250, 5, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 6250, 625, 9, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 5616, 312, 17, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 5304, 150, 34, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 12, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 0, 5000, 2, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 10000, 2500, 3, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 6250, 625, 9, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 5616, 312, 17, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 5304, 150, 34, startDelay);
			}
			break;
		case 3:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 4365, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 1516, 4196, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3884, 1836, 10, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2146, 6347, 6, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 2146, 3774, 9, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 3139, 3177, 10, startDelay);
			break;
		case 4:
			timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 4611, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 2790, 4301, 10, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 3632, 4570, 2, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1996, 3676, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 2131, 3439, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1236, 2257, 4, startDelay);
			break;
		case 5:
			timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 24362, 2, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 3859, 11216, 3, startDelay);
			break;
		case 6:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 25669, 3, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 2213, 7018, 8, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2684, 1216, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1606, 4982, 10, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 720, 11029, 5, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2910, 2300, 5, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 2910, 1345, 8, startDelay);
			}
			break;
		case 7:
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 5000, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2828, 1200, 30, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 737, 46, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 3660, 1500, 30, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3566, 4000, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 2063, 519, 17, startDelay);
			break;
		case 8:
			// There is no else branch: when playing is not above zero the wave begins with the
			// BASIC_CHERRY addNext and registers six entries instead of seven.
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2000, 30, startDelay);
			}
			timer.addNext(Enemies.BASIC_CHERRY, 1500, 4814, 12, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 591, 6352, 9, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1325, 988, 13, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1625, 6025, 9, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3393, 4236, 12, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 3296, 2270, 10, startDelay);
			break;
		case 9:
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 6282, 10, startDelay);
			} else {
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3851, 16, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 365, 6242, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 3693, 2165, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 637, 5760, 10, startDelay);
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 3655, 6884, 8, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 3655, 4174, 13, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 3652, 2416, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 2470, 6010, 8, startDelay);
			// This tail repeats the not-above-zero branch of wave 2 line for line, but is added
			// only when playing is above zero; otherwise wave 9 ends on the BASIC_CHERRY entry
			// just above.
			if (playing > 0) {
				timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 12, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 0, 5000, 2, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 10000, 2500, 3, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 7500, 1250, 5, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 6250, 625, 9, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 5616, 312, 17, startDelay);
				timer.addNext(Enemies.BASIC_CHERRY, 5304, 150, 34, startDelay);
			}
			break;
		case 10:
			if (playing > 0) {
				timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 2000, 30, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 1500, 6635, 10, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 692, 6558, 10, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 736, 2406, 10, startDelay);
			if (playing > 0) {
				// Above zero this adds two SPORE_LOG, otherwise three BASIC_TREE; SPORE_LOG
				// appears nowhere else in this file.
				timer.addNext(Enemies.SPORE_LOG, 3145, 8000, 2, startDelay);
			} else {
				timer.addNext(Enemies.BASIC_TREE, 3145, 4000, 3, startDelay);
			}
			if (playing > 0) {
				timer.addNext(Enemies.SPITTING_CHERRY, 2363, 7539, 8, startDelay);
			} else {
				timer.addNext(Enemies.SMALL_LOG, 2363, 4571, 13, startDelay);
			}
			timer.addNext(Enemies.STRONG_LOG, 323, 179, 8, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 2328, 12531, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 3280, 9369, 6, startDelay);
			timer.addNext(Enemies.BASIC_CHERRY, 1055, 1596, 5, startDelay);
			timer.addNext(Enemies.SMALL_LOG, 1562, 4914, 10, startDelay);
			// These three STRONG_LOG groups, of 5, 10 and 15 with third argument 200, exist only
			// when playing is above zero, so otherwise the wave's last entry is the SMALL_LOG just
			// above.
			if (playing > 0) {
				timer.addNext(Enemies.STRONG_LOG, 5000, 200, 5, startDelay);
				timer.addNext(Enemies.STRONG_LOG, 10000, 200, 10, startDelay);
				timer.addNext(Enemies.STRONG_LOG, 25000, 200, 15, startDelay);
			}
			break;
		}
	}

}
