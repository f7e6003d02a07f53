/*
 * Forwards touch input on a drawing surface to a BeaverThread and starts or wakes that thread when
 * the surface is created. A press while the thread is running starts a single-thread scheduler
 * that resends a copy of the down event as a held touch every 15 ms until release or cancel shuts
 * it down. A press while the thread is not running is sent once. Every event also goes through a
 * GestureDetector whose single-tap callback sends a separate tap. The touch and surface callbacks
 * dereference the thread without checks, so setThread has to come before the surface appears or
 * any touch arrives.
 */
package com.evrimex.woodchippers.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrimex.woodchippers.BeaverThread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
	private BeaverThread thread;
	private GestureDetector gDetector;
	private boolean hasBeenStarted = false;
	/**
	 * Non-null only while a held press is repeating; stopUpdating resets it to null so the next
	 * press can start a fresh repeater.
	 */
	private ScheduledExecutorService mUpdater;
	
	public GameView(Context context) {
		super(context);
		constructView(context);
	}
	
	public GameView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		constructView(context);
	}
		
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructView(context);
	}	
	
	/**
	 * Refuses to start a second repeater while one exists. The first send is immediate and later
	 * ones follow every 15 ms, so a 300 ms hold sends about 21 touches.
	 */
	private void startUpdating(MotionEvent event) {
		if(mUpdater != null) {
			Log.e(getClass().getSimpleName(), "Another executor is still active");
		} else {            
            // The framework reuses the event once dispatch returns, so the repeater keeps a copy.
            final MotionEvent down = MotionEvent.obtain(event);
            mUpdater = Executors.newSingleThreadScheduledExecutor();
            mUpdater.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the executor's own thread, not the UI thread, so the game
                            // thread receives onTouch calls from both threads.
                            thread.onTouch(false, down);
                        }
                    }, 
                    0,
                    15,
                    TimeUnit.MILLISECONDS);
        }
	}

	private void stopUpdating() {
		if (mUpdater != null){
			// shutdownNow cancels further repeats, though a send already running can still
			// complete.
			mUpdater.shutdownNow();
		}
		// Clearing the reference is what lets startUpdating accept the next press.
		mUpdater = null;
	}
	
	/**
	 * Shared by all three constructors. It registers this view for surface callbacks, asks for a
	 * 32-bit RGBA surface and makes the view focusable, including in touch mode.
	 */
	public void constructView(final Context context) {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
		 		
		Log.w(this.getClass().getName(), "Loading the game view");
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		gDetector = new GestureDetector(context, this);
		
	}
	
	public BeaverThread getThread() {
		return thread;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Sends with the flag true, while onTouchEvent sends the down with false, so a quick tap
		// reaches the thread both as a press and as a tap.
		thread.onTouch(true, e);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cancel counts as a release, so a gesture taken over by a parent still stops the repeater
		// and notifies the thread.
		boolean released = event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL;
		
		boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN;
	
		if(released) {
			Log.d(getClass().getSimpleName(), "Released Touch");
			stopUpdating();
			thread.onRelease();
		} else if(pressed) {
			Log.d(getClass().getSimpleName(), "Start Long Touch");
			if(thread.isRunning()) {
				startUpdating(event);
			} else {
				// When the thread is not running, no repeater is started and the press is
				// delivered once.
				thread.onTouch(false, event);
			}
		}
		
		// Every event, moves included, is also fed to the detector after this view's own handling,
		// which is how onSingleTapUp gets called.
		gDetector.onTouchEvent(event);
		
			
		// Always claiming the event keeps the rest of each gesture coming to this view.
		return true;
	}

	public void setThread(BeaverThread t) {
		thread = t;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {			
		Log.w(this.getClass().getName(), "Surface size changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setRunning(true);
		// Thread.start may run only once per thread, so later surfaces wake the existing thread
		// instead.
		if(!hasBeenStarted) {
			thread.start();
			hasBeenStarted = true;
		} else {
			thread.wakeup();
		}
			
		Log.w(this.getClass().getName(), "Surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.w(this.getClass().getName(), "Surface destroyed");
	}
}
