package com.evrimex.woodchippers.monitor;

import android.os.SystemClock;

public class TapMonitor {

	private static final int THRESHHOLD = 400; // milliseconds between clicks for them to be considered consecutive
	private static final int MAX_CLICKS = 4;
	private long lastTap = 0;
	private int consecutiveClicks = 0;
	
	/**
	 * Called when a tap occurs. Keeps track of how many consecutive taps have occurred
	 * @return true if max number of consecutive taps was reached, false otherwise
	 */
	public boolean tap() {
		long thisTap = SystemClock.uptimeMillis();
		// A tap within 400 ms of the previous one extends the streak, and a slower tap restarts it
		// at 0. The count goes 0, 1, 2, 3, 4 over five quick taps, so true needs five taps.
		if (thisTap - lastTap < THRESHHOLD)
			consecutiveClicks ++;
		else
			consecutiveClicks = 0;
		lastTap = thisTap;
		// The count is not cleared on reaching the maximum, so each further quick tap also returns
		// true.
		return consecutiveClicks >= MAX_CLICKS;
	}
	
} // end class
