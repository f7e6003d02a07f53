/*
 * Runs a render thread that draws three XP level cards (previous, focused, next) and a pop-up menu
 * on a surface, and animates horizontal swipes between the level cards. Touch callbacks set the
 * slide state, and run() locks the canvas, advances the slide through anim() and draws. isTouch
 * takes the same holder lock as that step. doPause sets tState to WAIT, which parks run() on this
 * thread's monitor until onResume notifies it. onStop ends the loop and stops every menu.
 */
package com.evrimex.woodchippers;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.PopUpMenu;
import com.evrimex.woodchippers.ui.menu.XPLevelMenu;

public class XPThread extends Thread {

	/**
	 * Values for tState: WAIT blocks the run loop, RUNNING lets it draw.
	 */
	public static final int WAIT = 0;
	public static final int RUNNING = 1;
	
	private final XPLevelMenu focusedLevel;
	private final XPLevelMenu prevLevel;
	private final XPLevelMenu nextLevel;
	private final PopUpMenu popUpMenu;
	   
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final XP xp = XP.INSTANCE;
	private final SurfaceHolder holder;
	private final int screenWidth = prefs.getScreenWidth();
	private boolean running = true;
	/**
	 * Index of the focused card; it starts at the player's XP level, and changeFocus never moves
	 * it below 0.
	 */
	private int visibleLevel = xp.getLevel();
	private final float minVelocity = 1f;
	/**
	 * A release shorter than this turns the slide back; for example, a 1080 px screen gives 108
	 * px.
	 */
	private final float swipeDistance = screenWidth * 0.1f;
	private boolean slideAnimation = false;
	private int direction = 0;
	/**
	 * Horizontal pixel offset of the focused card, added to every card's position in
	 * positionMenus.
	 */
	private float distance = 0;
	private float velocity = 0;
	private long tStart = 0;
	/**
	 * tStart and distStart anchor the slide line distance = velocity * (now - tStart) + distStart,
	 * with velocity in pixels per uptime millisecond.
	 */
	private float distStart = 0;
	private int tState = 0;

	public XPThread(SurfaceHolder surfaceHolder) {

		holder = surfaceHolder;
		focusedLevel = new XPLevelMenu(visibleLevel, this);
		prevLevel = new XPLevelMenu(visibleLevel - 1, this);
		nextLevel = new XPLevelMenu(visibleLevel + 1, this);
		popUpMenu = new PopUpMenu();
		positionMenus(0);
		
		tState = RUNNING;
	}
	
	/**
	 * Moves the slide along that line. For example, velocity 2, distStart 300 and 400 ms elapsed
	 * give 1100; on a 1000 px screen that passes a full width and commits the change as
	 * -direction. Crossing back past zero, against the drag direction, resets with no level
	 * change.
	 */
	private void anim(){

		final long time = SystemClock.uptimeMillis();
		distance = velocity * (time - tStart) + distStart;
		positionMenus(0);
		
		if (Math.abs(distance) > screenWidth){
			changeFocus(0 - direction);
		} else if ((direction == 1 && distance < 0) || (direction == -1 && distance > 0)){
			changeFocus(0);
		}
	}

	/**
	 * The level changes only if the result stays at 0 or above, so at level 0 an inc of -1 just
	 * snaps the cards back. All slide state is then cleared.
	 */
	private void changeFocus(int inc){

		if ((visibleLevel + inc) >= 0) {
			visibleLevel += inc;
		}

		focusedLevel.setMenu(visibleLevel);
		prevLevel.setMenu(visibleLevel - 1);
		nextLevel.setMenu(visibleLevel + 1);
		
		slideAnimation = false;
		direction = 0;
		distance = 0;
		velocity = 0;
		tStart = 0;
		distStart = 0;
		positionMenus(0);
	}
	
	/**
	 * The pop-up is drawn last, so it sits on top of the cards.
	 */
	private void draw(Canvas canvas){
		if (prevLevel.isVisible()) prevLevel.draw(canvas);
		if (focusedLevel.isVisible()) focusedLevel.draw(canvas);
		if (nextLevel.isVisible()) nextLevel.draw(canvas);
		if (popUpMenu.isVisible()) popUpMenu.draw(canvas);
	}
	
	public void actionDown(){
		slideAnimation = false;
	}
	
	/**
	 * The drag is added to distance and the slide starts from the release time. Below minVelocity
	 * the speed becomes 1 px/ms in the drag direction, and distStart is shifted so the line gives
	 * the current distance at the current time, with no jump.
	 */
	public void actionUp(float dist, float releaseVelocity, long releaseTime){
		
		direction = ((dist > 0) ? 1 : -1);
		distance += dist;
		velocity = releaseVelocity;
		tStart = releaseTime;
		distStart = distance;

		if (Math.abs(velocity) < minVelocity){
			velocity = minVelocity * direction;
			distStart = distance + velocity * (tStart - SystemClock.uptimeMillis());
		}
				
		// Short swipes reverse the speed; for example, with 100 px swipeDistance a 60 px drag runs
		// back past zero, and anim calls changeFocus(0).
		if (Math.abs(dist) < swipeDistance) velocity = -velocity;
		slideAnimation = true;
	}
	
	public void display(String title, String rewards, boolean showShield){
		popUpMenu.display(title, rewards, showShield);
	}
	
	public void doPause(){
		Log.w(this.getClass().getName(), "onPause()");
		this.tState = WAIT;
	}
	
	/**
	 * Touches go to the pop-up while it shows, otherwise to the focused card.
	 */
	public boolean isTouch(float x, float y, boolean actionUp){
		synchronized (holder) {
			if (popUpMenu.isVisible()){
				return popUpMenu.onTouch(null, actionUp, x, y);
			} else {
				return focusedLevel.onTouch(null, actionUp, x, y);
			}
		}
	}
	
	/**
	 * Returns false only for a rightward drag at level 0, where no lower level exists.
	 */
	public boolean notAtLimit(float dx){
		return !(visibleLevel == 0 && dx > 0);
	}
	
	/**
	 * synchronized because notifyAll needs this monitor; it wakes run() from its WAIT loop.
	 */
	public synchronized void onResume(){
		Log.w(this.getClass().getName(), "onResume()");
		this.tState = RUNNING;
		notifyAll();
	}

	public void onStop(){
		Log.w(this.getClass().getName(), "onStop()");
		running = false;
		focusedLevel.stop();
		prevLevel.stop();
		nextLevel.stop();
		popUpMenu.stop();
	}

	public boolean popUpVisible(){
		return popUpMenu.isVisible();
	}

	/**
	 * The next card sits one screen width to the right and the previous one a width to the left.
	 */
	public void positionMenus(float dx){
		dx += distance;
		focusedLevel.refresh(dx);
		nextLevel.refresh(dx + screenWidth);
		prevLevel.refresh(dx - screenWidth);
	}
	
	@Override
	public void run() {
		Canvas c;

		while (running) {

			// wait() releases this monitor, so onResume can take it and notify.
			synchronized (this) {
				while (tState == WAIT) {
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}

				while (holder.isCreating()) {
					try {
						sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}
			if (tState == RUNNING) {
				c = null;
				try {

					// lockCanvas can return null; the slide still advances, but nothing is drawn
					// or posted.
					c = holder.lockCanvas();

					synchronized (holder) {
						if (slideAnimation) anim();
						if (c != null) draw(c);
					}
				} finally {
					if (c != null) {
						// Do this in a finally so that if an exception is thrown
						// during the above, we don't leave the Surface in an
						// inconsistent state
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public void setState(int value) {
		tState = value;
	}

	public void setSurfaceSize(int width, int height) {
	}
	
	public void showMenus(boolean show){
		focusedLevel.setVisible(show);
		prevLevel.setVisible(show);
		nextLevel.setVisible(show);
	}
}
