/*
 * Draws a shrinking timer bar with a "FRENZY!!" label above the beaver while a firing-rate boost
 * runs. frenzyDisplay records the boost's full length and shows the bar. update reads the time
 * left from the booster's end time, and draw scales the bar by time left over full length, hiding
 * the element once none is left.
 */
package com.evrimex.woodchippers.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;

import com.evrimex.woodchippers.FiringRateBooster;
import com.evrimex.woodchippers.data.Stages;

public class FrenzyBar extends UIElement {
	
	private final float maxBarLength;
	private final float barHeight;
	private final FiringRateBooster frb;
	private long frenzyLength;
	private float frenzyRemaining;
	public static final float XPERCENT = 0, YPERCENT = 0;
	private RectF bounds;
	
	public FrenzyBar(Beaver beaver, FiringRateBooster booster, Stages stage) {
		super(new Params(XPERCENT, YPERCENT, Alignment.bottomleft, false));
		
		maxBarLength = 5 * wUnit;
		barHeight = 2 * hUnit;
		
		frb = booster;
		
		// These beaver-relative coordinates replace the position the base constructor worked out
		// from the zero offsets.
		y = beaver.getY() - barHeight;
		x = beaver.getX() + beaver.getWidth()/4;
		frenzyRemaining = 0;
		frenzyLength = 0;
		
		if( stage == Stages.S5_1 || stage == Stages.S5_2 || stage == Stages.S5_3 || stage == Stages.S5_4 )
			paint.setColor( prefs.getColor(android.R.color.white) );
		else paint.setColor( Color.BLACK );
		
		paint.setTextSize( 3 * hUnit );
		paint.setFakeBoldText(true);
		
		bounds = new RectF(x, y, 0, 0);
	}

	@Override
	public void draw(Canvas canvas) {
		
		if (frenzyRemaining > 0) {
			canvas.drawText("FRENZY!!", x, y - hUnit, paint);
			// Bar width is the share of time left times maxBarLength: with 5000 ms full and 2500
			// ms left it is 2.5 wUnit long.
			canvas.drawRect(x, y, x + (frenzyRemaining/frenzyLength) * maxBarLength, y + barHeight, paint);
		}
		else {
			setVisible(false);
		}
	}
	
	public void frenzyDisplay() {
		
		bounds = new RectF(x, y, x + maxBarLength, y + barHeight);
		// The full length is measured from now, so the bar starts full however late this is
		// called.
		frenzyLength = frb.getFrenzyBoostEnd() - SystemClock.uptimeMillis();
		frenzyRemaining = frenzyLength;

		setVisible(true);
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}

	@Override
	public float getHeight() {
		return bounds.bottom - bounds.top;
	}

	@Override
	public float getWidth() {
		return bounds.right - bounds.left;
	}

	@Override
	public void restart() {
	
	}

	@Override
	public void stop() {
		
	}
	
	public void update() {
		
		frenzyRemaining = frb.getFrenzyBoostEnd() - SystemClock.uptimeMillis();
		
	}	
}
