/*
 * Builds the enemy waves for one stage. callWave resets the shared timer, then queues enemy
 * entries for wave index w through addAfterExecute and addNext, passing startDelay to each one
 * unchanged. When playing is above 0, the waves use log and cherry entries whose arguments are
 * scaled by d. When playing is 0, waves 0 and 1 use target entries, and wave 1 can also start two
 * tutorials. A w outside 0 to 4 matches no case, so the call only resets the timer.
 */
package com.evrimex.woodchippers.stage.zone1;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S1_1 extends Stage {

	public S1_1(BeaverThread bt) {
		super(Stages.S1_1, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
	    timer.reset();
	    // d is playing plus 8, capped at 16: playing 0 gives 8, playing 3 gives 11, and playing 8
	    // or more gives 16.
	    int d = playing+8 > 16 ? 16 : playing+8;
	    switch(w){
	    case 0:
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 100, d, startDelay);
    		else
    	    	timer.addAfterExecute(Enemies.BASIC_TARGET, 0, 0, 8, startDelay);
	    	break;
	    case 1:
	    	if(playing > 0)
	    		timer.addAfterExecute(Enemies.STRONG_LOG, 0, 1500, d, startDelay);
	    	else{
	    		timer.addAfterExecute(Enemies.SPECIAL_TARGET, 0, 0, 6, startDelay);
	    		// The tutorials start only on the playing-0 path with startDelay 0, the comic
	    		// before the switcher.
	    		if(startDelay == 0){
	    			thread.comicTutorial(Comics.HUD_INTRO);
	    			thread.switcherTutorial();
	    		}
	    	}
	    	break;
	    case 2:
	    	if(playing > 0){
	    		timer.addNext(Enemies.BASIC_LOG, 1500, 2500, d, startDelay);
	    		timer.addNext(Enemies.STRONG_LOG, 0, 2500, d, startDelay);
	    		timer.addNext(Enemies.SMALL_LOG, 0, 2500, d, startDelay);
	    	} else
	    		timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 0, 1, startDelay);
	    	break;
	    case 3:
	    	// The third argument falls as d rises, from 16000/8 = 2000 down to 16000/16 = 1000.
	    	// With playing 0 or more, d is at least 8, so the divisor is never zero.
	    	timer.addAfterExecute(Enemies.BASIC_LOG, 1500, (16000/d), d + 2, startDelay);
	    	if(playing > 0){
		    	timer.addNext(Enemies.BASIC_CHERRY, 500, (16000/d), d + 1, startDelay);
		    	timer.addNext(Enemies.STRONG_LOG, 500, (16000/d), d / 2, startDelay);
	    	}
	    	break;
	    case 4:
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 1500, (24000/d), d, startDelay);
	    	if(playing > 0){
	    		timer.addNext(Enemies.SMALL_LOG, 500, (24000/d), d, startDelay);
	    		timer.addNext(Enemies.BASIC_CHERRY, 22000, 0, d, startDelay);
	    	}
	    	break;
	    }
    }
}
