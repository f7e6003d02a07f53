package com.evrimex.woodchippers.monitor;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.evrimex.woodchippers.ui.UIElement;

public class FrameRateMonitor extends UIElement {

	private int framesCount, framesCountAvg; // framerate
	private long framesTimer; // start of the current averaging interval
	private int wave, stage;
	private long now;
	
	public FrameRateMonitor() {
		super(new Params(50f, 10f, Alignment.topleft, false));
		paint.setTextSize(4*hUnit);
		paint.setColor(0xffffff00); // yellow text	
	} // end constructor
	
	@Override
	public float getHeight() {
		return 0; // not applicable
	}
	
	@Override
	public float getWidth() {
		return 0; // not applicable
	}
	
	@Override
	public void restart() {
		// do nothing
	}
	
	@Override
	public void stop() {
		// do nothing
	}

	@Override
	public void draw(Canvas canvas) {
		now = SystemClock.uptimeMillis();
		// draw() counts frames over a window of about 1.5 s, so dividing by 1.5 gives frames per
		// second; for example, 90 frames in the window show as 60 fps. The display reads 0 until
		// the first window ends.
		long fRate = Math.round(framesCountAvg / 1.5);
		canvas.drawText(fRate + " fps: Stage = " + stage + ", Wave = " + wave, x, y, paint);
		framesCount ++;
		if (now - framesTimer > 1500) {
			framesTimer = now;
			framesCountAvg = framesCount;
			framesCount = 0;
		}
	}

	/**
	 * Reset framerate state
	 */
	public void reset() {
		// The averaging window starts at the reset, so the first reading covers a full interval.
		framesTimer = now = SystemClock.uptimeMillis();
		framesCount = framesCountAvg = 0;
	}
	
	/**
	 * Set current wave and stage number
	 * @param wave
	 * @param stage
	 */
	public void setStageInfo(int wave, int stage) {
		this.wave = wave;
		this.stage = stage;
	}
	
	
} // end class
