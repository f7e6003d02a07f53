/*
 * Builds the enemy waves for a stage. It resets the shared timer, then queues log, cherry and tree
 * entries for wave index w, with counts and some arguments scaled by d. In wave 4, playing 0
 * replaces the tree wave with a single target and may set tempShields. Any w outside 0 to 4 queues
 * nothing after the reset.
 */
package com.evrimex.woodchippers.stage.zone1;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S1_2 extends Stage {

	public S1_2(BeaverThread bt) {
		super(Stages.S1_2, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
		timer.reset();
		// d is twice playing plus 5, capped at 15: playing 0 gives 5, 1 gives 7, and 5 or more
		// gives 15. So 10000/d in wave 0 runs from 2000 down to 666.
		int d = playing * 2 + 5 > 15 ? 15 : playing * 2 + 5 ;
	    switch(w){
	    case 0:
	    	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, (10000/d), d + 1, startDelay);
			if(playing > 0)
		    	timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, d, startDelay);
	    	break;
	    case 1:
	    	timer.addNext(Enemies.BASIC_LOG, 1500, (4000), d, startDelay);
	    	timer.addNext(Enemies.STRONG_LOG, 2000, (4000), d, startDelay);
	    	break;
	    case 2:
	    	timer.addNext(Enemies.STRONG_LOG, 1500, 3000, (d + 1) / 2, startDelay);
	    	if(playing > 0){
		    	timer.addNext(Enemies.SPITTING_CHERRY, 0, 2000, d, startDelay);
		    	timer.addNext(Enemies.STRONG_LOG, 9000, 3000, (d + 1) / 2, startDelay);
	    	}
	    	// This count is 7 at d 5 and 27 at d 15.
	    	timer.addNext(Enemies.BASIC_LOG, 5000, 100, (d - 1) * 2 - 1, startDelay);

	    	break;
	    case 3:
	    	timer.addNext(Enemies.STRONG_LOG, 1500, 3000, d, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 4000, 5000, d / 2, startDelay);
	    	if(playing > 0){
		    	timer.addNext(Enemies.STRONG_LOG, 7000, 3000, d + 1, startDelay);
		    	timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, d, startDelay);
	    	}
	    	break;
	    case 4:
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 2000, d / 2 - 1, startDelay);
	    	else{
		    	// tempShields is set only when startDelay is 0; other calls queue the target
		    	// without touching it.
		    	if(startDelay == 0)
		    		tempShields = 1;
	    		timer.addNext(Enemies.TREE_TARGET, 6500, 0, 1, startDelay);
	    	}
	    	break;
	    }
    }
}
