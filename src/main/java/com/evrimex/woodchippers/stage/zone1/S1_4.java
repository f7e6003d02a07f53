/*
 * Defines six waves, 0 to 5, for a stage, each built from a fixed list of timer entries after a
 * reset. Every case queues its log entries whatever the value of playing. Entries guarded by
 * playing above 0 either add cherries or add a further batch of logs. Wave 5 repeats the small-
 * and basic-log group of wave 2, then appends strong logs and both cherry kinds. A w above 5
 * queues nothing.
 */
package com.evrimex.woodchippers.stage.zone1;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

public class S1_4 extends Stage {

	public S1_4(BeaverThread bt) {
		super(Stages.S1_4, bt);
	}

	@Override
    protected void callWave(int w, long startDelay) {
		timer.reset();
		switch(w){
		case 0:
	    	timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 2000, 5, startDelay);
	    	timer.addNext(Enemies.STRONG_LOG, 500, 2000, 10, startDelay);
	    	if(playing > 0)
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
			break;
		case 1:
	    	// Small logs come in batches of three with a second argument of 500 between later
	    	// batches. playing above 0 adds a third batch, nine logs in all instead of six.
	    	timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 0, 3, startDelay);
	    	timer.addNext(Enemies.SMALL_LOG, 500, 0, 3, startDelay);
	    	if(playing > 0)
	    		timer.addNext(Enemies.SMALL_LOG, 500, 0, 3, startDelay);
			timer.addAfterExecute(Enemies.STRONG_LOG, 2000, 2000, 6, startDelay);
	    	if(playing > 0)
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
			break;
		case 2:
	    	timer.addNext(Enemies.SMALL_LOG, 1500, 1500, 15, startDelay);
	    	// The basic-log group mirrors the small-log pattern: five, then five more, then a
	    	// third five only when playing is above 0.
	    	timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 0, 5, startDelay);
	    	timer.addNext(Enemies.BASIC_LOG, 500, 0, 5, startDelay);
	    	if(playing > 0)
	    		timer.addNext(Enemies.BASIC_LOG, 500, 0, 5, startDelay);
			break;
		case 3:
	    	timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 2000, 2, startDelay);
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 2000, 2000, 5, startDelay);
	    	if(playing > 0)
	    		timer.addNext(Enemies.BASIC_CHERRY, 500, 1500, 4, startDelay);
			break;
		case 4:
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 2000, 6, startDelay);
	    	// The second strong-log entry raises the count from 6 to 8. playing above 0 adds both
	    	// cherry kinds, four each.
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 2000, 2000, 8, startDelay);
	    	if(playing > 0){
	    		timer.addNext(Enemies.BASIC_CHERRY, 500, 1500, 4, startDelay);
	    		timer.addNext(Enemies.SPITTING_CHERRY, 0, 1500, 4, startDelay);
	    	}
			break;
		case 5:
	    	timer.addNext(Enemies.SMALL_LOG, 1500, 1500, 15, startDelay);
	    	if(playing > 0)
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
			timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 0, 5, startDelay);
	    	timer.addNext(Enemies.BASIC_LOG, 500, 0, 5, startDelay);
	    	if(playing > 0)
	    		timer.addNext(Enemies.BASIC_LOG, 500, 0, 5, startDelay);
	    	// From here on, the wave 5 entries are added for every value of playing, including
	    	// both cherry kinds.
	    	timer.addAfterExecute(Enemies.STRONG_LOG, 2250, 2250, 15, startDelay);
	    	timer.addAfterExecute(Enemies.BASIC_CHERRY, 7000, 2500, 3, startDelay);
	    	timer.addAfterExecute(Enemies.SPITTING_CHERRY, 3000, 0, 4, startDelay);
			break;
		}
    }
}
