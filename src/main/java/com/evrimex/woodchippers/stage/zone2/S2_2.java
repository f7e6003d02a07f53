/*
 * Builds seven waves, 0 to 6, for a stage. Each call resets the shared timer and queues a fixed
 * list of log, cherry and tree entries for w, passing startDelay through. Tests on playing either
 * swap an enemy kind while keeping the arguments, change a count, or extend a sequence with extra
 * steps. Any w above 6 queues nothing.
 */
package com.evrimex.woodchippers.stage.zone2;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S2_2 extends Stage {

	public S2_2(BeaverThread bt) {
		super(Stages.S2_2, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
		timer.reset();
		switch(w){
		case 0:
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 4000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1050, 1100, 9, startDelay);
			break;

		case 1:
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 4165, 4, startDelay);
	    	else
	    		timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2370, 6, startDelay);
	    	timer.addNext(Enemies.STRONG_LOG, 1048, 2862, 5, startDelay);
	    	// playing above 0 doubles the trailing basic-log count from 10 to 20.
	    	if(playing > 0)
				timer.addAfterExecute(Enemies.BASIC_LOG, 0, 100, 20, startDelay);
	    	else
	    		timer.addAfterExecute(Enemies.BASIC_LOG, 0, 100, 10, startDelay);

			break;

		case 2:
	    	// Two separate tests on playing pick the enemy kinds; the argument values are the same
	    	// in both branches.
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 6000, 3, startDelay);
	    	else
	    		timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 6000, 3, startDelay);
	    	if(playing > 0)
	    		timer.addNext(Enemies.SPITTING_CHERRY, 1000, 1500, 8, startDelay);
	    	else
	    		timer.addNext(Enemies.SMALL_LOG, 1000, 1500, 8, startDelay);
	    	// The strong-log entry is queued on both paths.
	    	timer.addNext(Enemies.STRONG_LOG, 5000, 1006, 5, startDelay);
			break;
		case 3:
			timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 3000, 6, startDelay);
			// Wave 3 has no playing test; the same four entries are queued every time.
			timer.addNext(Enemies.BASIC_CHERRY, 0, 10000, 2, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 1000, 2500, 10, startDelay);
			timer.addNext(Enemies.BASIC_TREE, 20000, 0, 1, startDelay);
			break;
		case 4:
	    	if(playing > 0){
		    	// With playing above 0, the small-log steps run six deep. The third argument
		    	// roughly halves each step (5000, 2500, 1250, 625, 312, 150) while the counts grow
		    	// (2, 3, 5, 9, 17, 34). The playing-0 path stops after four steps and uses basic
		    	// logs.
		    	timer.addNext(Enemies.BASIC_LOG, 1500, 2000, 15, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 0, 5000, 2, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 10000, 2500, 3, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 7500, 1250, 5, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 6250, 625, 9, startDelay);
	    		timer.addNext(Enemies.SMALL_LOG, 5616, 312, 17, startDelay);
	    		timer.addNext(Enemies.SMALL_LOG, 5304, 150, 34, startDelay);
	    	} else {
		    	timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 15, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 5000, 2, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 10000, 2500, 3, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 7500, 1250, 5, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 6250, 625, 9, startDelay);
	    	}
			break;
		case 5:
	    	timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 3000, 2, startDelay);
	    	// Spitting cherries give 5 entries at 7538; at playing 0, small logs give 10 at 1800.
	    	if(playing > 0)
		    	timer.addNext(Enemies.SPITTING_CHERRY, 2613, 7538, 5, startDelay);
	    	else
		    	timer.addNext(Enemies.SMALL_LOG, 2613, 1800, 10, startDelay);

	    	// The strong logs, basic logs and closing tree are queued for every value of playing.
	    	timer.addNext(Enemies.STRONG_LOG, 2000, 400, 5, startDelay);
	    	timer.addNext(Enemies.BASIC_LOG, 10000, 1500, 15, startDelay);
	    	timer.addNext(Enemies.BASIC_TREE, 13000, 0, 1, startDelay);
			break;
		case 6:
	    	timer.addNext(Enemies.BASIC_CHERRY, 1500, 3000, 2, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 0, 0, 6, startDelay);
	    	timer.addNext(Enemies.BASIC_TREE, 5000, 0, 1, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 3136, 2000, 8, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 6000, 1500, 8, startDelay);
	    	// The last strong-log entry has a count of 6 plus two spitting cherries when playing
	    	// is above 0, and a count of 4 otherwise.
	    	if(playing > 0){
	    		timer.addAfterExecute(Enemies.STRONG_LOG, 1000, 200, 6, startDelay);
	    		timer.addNext(Enemies.SPITTING_CHERRY, 0, 150, 2, startDelay);
	    	} else
	    		timer.addAfterExecute(Enemies.STRONG_LOG, 1000, 200, 4, startDelay);
			break;
		}
    }
}
