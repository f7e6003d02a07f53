/*
 * Holds the type, bitmaps, position, velocity and active flag that each subclass drives; restart
 * and stop manage the bitmaps and then call the subclass hooks subRestart and subStop.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

public abstract class Sidekick {
	
	protected final Sidekicks type;
	protected Bitmap[] images;
	
	protected final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	
	protected int canvasWidth = prefs.getScreenWidth();
	protected int canvasHeight = prefs.getScreenHeight();
	
	protected float x = 0;
	protected float y = 0;
	
	protected float dx = 0;
	protected float dy = 0;
	
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	protected boolean isActive;
	
	public Sidekick(Sidekicks t) {
		paint.setDither(false);
		
		isActive = false;
		type = t;
		// Loads the bitmaps before subclass field initializers run, so a subclass can read images
		// in its own field declarations.
		images = type.getAll();
	}
	
	public abstract void activate(float trajectory);
	
	public abstract void draw(Canvas c);
	
	public abstract void finish(boolean isStageOver);
	
	public float getX() { return x; }
	
	public float getY() { return y; }
	
	public boolean isActive() { return isActive; }
	
	public void restart() {
		// Fetches a fresh array from the type first so that subRestart sees the new images.
		images = type.restart();
		
		subRestart();
	}
	
	protected abstract void subRestart();
	
	public abstract void resume(long pauseTime);
	
	protected abstract void subStop();
	
	public void stop() {
		// Clears the array's entries and drops the array before the type and the subclass release
		// their own references.
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				images[i] = null;
			}
			
			images = null;
		}
		
		type.stop();
		subStop();
	}
	
	public abstract void updatePhysics(double e);
	
}
