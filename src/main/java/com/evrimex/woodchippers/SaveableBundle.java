/*
 * Lets game objects save state to a Bundle and pause or resume by elapsed milliseconds.
 */
package com.evrimex.woodchippers;

import android.os.Bundle;

public interface SaveableBundle {
	public void pause();
	public void restoreState(Bundle savedState);
	public void resume(long millis);
	public void saveState(Bundle stateToSave);
}
