/*
 * Queues fixed enemy entries for each of five waves of a stage; none of the numbers depend on a
 * computed scale. After resetting the shared timer, callWave picks the case for w and adds log,
 * cherry and tree entries with startDelay passed through. playing above 0 adds cherry entries or
 * changes one argument or kind. Any other w leaves the timer just reset.
 */
package com.evrimex.woodchippers.stage.zone1;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S1_3 extends Stage {

	public S1_3(BeaverThread bt) {
		super(Stages.S1_3, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
		timer.reset();
		switch(w){
		case 0:
			// Both branches queue ten small logs; only the third argument differs, 1000 with
			// playing above 0 and 2000 otherwise.
			if(playing > 0)
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1000, 10, startDelay);
			else
				timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 2000, 10, startDelay);
			break;
		case 1:
	    	timer.addNext(Enemies.SMALL_LOG, 1500, 3500, 2, startDelay);
	    	// With playing above 0, the basic-log entry gets a second argument of 2000 and
	    	// cherries follow it. At 0 it gets 6500 and no cherries are added.
	    	if(playing > 0){
	    		timer.addNext(Enemies.BASIC_LOG, 2000, 3000, 3, startDelay);
		    	timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
	    	} else
	    		timer.addNext(Enemies.BASIC_LOG, 6500, 3000, 3, startDelay);
	    	// The strong-log entry is added on both paths.
	    	timer.addNext(Enemies.STRONG_LOG, 5000, 2250, 5, startDelay);
	    	break;
		case 2:
			timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 0, 5000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 9000, 3000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 5000, 2200, 5, startDelay);
			// Only the cherry entry depends on playing; the four log entries before it are always
			// queued.
			if(playing > 0)
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
			break;

		case 3:
			timer.addNext(Enemies.STRONG_LOG, 1500, 3000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1000, 7000, 2, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 8000, 0, 1, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 3000, 0, 5, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 500, 0, 5, startDelay);
			if(playing > 0){
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
				timer.addNext(Enemies.SPITTING_CHERRY, 4000, 2000, 3, startDelay);
			}
			break;
		case 4:
	    	timer.addNext(Enemies.STRONG_LOG, 1500, 2000, 10, startDelay);
	    	// The closing entry depends on playing: three trees when it is above 0, five strong
	    	// logs otherwise.
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.BASIC_TREE, 2000, 2000, 3, startDelay);
	    	else
	    		timer.addAfterExecute(Enemies.STRONG_LOG, 2750, 250, 5, startDelay);
			break;
		}
    }
}
