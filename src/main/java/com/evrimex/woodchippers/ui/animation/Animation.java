package com.evrimex.woodchippers.ui.animation;

/*
 * Basic animation move method.
 */
public interface Animation {
	/**
	 * Updates element's position assuming the given time has elapsed.
	 * 
	 * @param time Game time to move forward.
	 */
	public void updatePhysics(double time);
}
