/*
 * Builds seven waves, 0 to 6, for a stage. It resets the shared timer, then queues entries for w
 * with startDelay passed through each call. The playing test mostly chooses between spitting
 * cherries and small logs in the same slot, often with a different count or third argument. Wave 5
 * is the exception: playing 0 replaces its whole mix with a long run of basic-log groups. Any w
 * above 6 queues nothing.
 */
package com.evrimex.woodchippers.stage.zone2;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S2_1 extends Stage {

	public S2_1(BeaverThread bt) {
		super(Stages.S2_1, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
		timer.reset();
		switch(w){
		case 0:
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 5500, 3, startDelay);
			// playing above 0 swaps six small logs for three spitting cherries, and both keep 3684
			// as the second argument. The strong-log entry after this is queued either way.
			if(playing > 0)
				timer.addNext(Enemies.SPITTING_CHERRY, 3684, 2500, 3, startDelay);
			else
				timer.addNext(Enemies.SMALL_LOG, 3684, 1500, 6, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 1240, 1750, 6, startDelay);
			break;

		case 1:
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 5582, 3, startDelay);
	    	else
	    		timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3014, 6, startDelay);
	    	timer.addNext(Enemies.STRONG_LOG, 1342, 2455, 7, startDelay);
			break;

		case 2:
	    	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 3500, 5, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 3003, 1665, 10, startDelay);
			break;
		case 3:
			timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 1300, 10, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 2000, 2750, 2, startDelay);
	    	// The two branches differ only in the strong-log count, 5 versus 2.
	    	if(playing > 0)
				timer.addNext(Enemies.STRONG_LOG, 4000, 350, 5, startDelay);
	    	else
				timer.addNext(Enemies.STRONG_LOG, 4000, 350, 2, startDelay);
			break;
		case 4:
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 4000, 6, startDelay);
	    	if(playing > 0){
		    	timer.addNext(Enemies.SPITTING_CHERRY, 0, 5000, 2, startDelay);
		    	timer.addNext(Enemies.SPITTING_CHERRY, 10000, 2500, 3, startDelay);
		    	timer.addNext(Enemies.SPITTING_CHERRY, 7500, 1250, 5, startDelay);
	    	} else {
		    	// The small-log path follows the cherry path's steps, with the third argument
		    	// halving each step (5000, 2500, 1250, 625) and counts of 2, 3, 5, 9. It also has
		    	// a fourth step that the cherry path lacks.
		    	timer.addNext(Enemies.SMALL_LOG, 0, 5000, 2, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 10000, 2500, 3, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 7500, 1250, 5, startDelay);
		    	timer.addNext(Enemies.SMALL_LOG, 6250, 625, 9, startDelay);
	    	}
			break;
		case 5:
	    	if(playing > 0){
	    		timer.addNext(Enemies.SPITTING_CHERRY, 1500, 4000, 5, startDelay);
	    		timer.addNext(Enemies.STRONG_LOG, 2500, 1711, 5, startDelay);
	    		timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 8, startDelay);
	    		timer.addNext(Enemies.BASIC_TREE, 7000, 2500, 2, startDelay);
			} else {
		    	// At playing 0, the wave is made of groups, each opened by an addAfterExecute with
		    	// a second argument of 3000. All but one group are followed by two addNext entries
		    	// with a second argument of 0.
		    	timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 2000, 2, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 2000, 2, startDelay);
		    	timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 1000, 3, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 1000, 3, startDelay);
		    	timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 3, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 0, 1, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 0, 1, startDelay);
		    	timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 0, 1, startDelay);

		    	timer.addAfterExecute(Enemies.BASIC_LOG, 3000, 1000, 4, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 3000, 2, startDelay);
		    	timer.addNext(Enemies.BASIC_LOG, 0, 3000, 2, startDelay);

	    	}
	    	break;
		case 6:
	    	// Spitting cherries (6 at 5000) or small logs (9 at 2000) open the wave. The strong
	    	// logs and the single tree after them are queued for every value of playing.
	    	if(playing > 0)
	    		timer.addNext(Enemies.SPITTING_CHERRY, 1500, 5000, 6, startDelay);
	    	else
	    		timer.addNext(Enemies.SMALL_LOG, 1500, 2000, 9, startDelay);
	    	timer.addNext(Enemies.STRONG_LOG, 128, 2753, 10, startDelay);
	    	timer.addNext(Enemies.BASIC_TREE, 15000, 0, 1, startDelay);
			break;
		}
    }
}
