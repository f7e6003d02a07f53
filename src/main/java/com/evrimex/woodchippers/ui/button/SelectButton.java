package com.evrimex.woodchippers.ui.button;

import com.evrimex.woodchippers.data.Images;

/**
 * A class representing a "selectable" Button, which keeps its state until it 
 * is pressed or unpressed.
 */
public class SelectButton extends Button {
	// the Images base containing the Button's possible up/down states
	protected Images base;
	// the index of the unpressed state (down = index + 1)
	protected int index;
	
	/**
	 * Creates a new unclicked SelectButton with the given alignment, Images base, 
	 * and index of the first unclicked button state.
	 * 
	 * @param alignment The Alignment of the SelectButton.
	 * @param base The base Images module.
	 * @param index The starting state index.
	 */
	public SelectButton(Alignment alignment, Images base, int index) {
		// Clickable by default.
		this(alignment, base, index, true);
	}

	/**
	 * Creates a new unclicked SelectButton with the given alignment, Images base, 
	 * and index of the first unclicked button state.
	 * 
	 * @param alignment The Alignment of the SelectButton.
	 * @param base The base Images module.
	 * @param index The starting state index.
	 * @param isClickable Whether the SelectButton is clickable.
	 */
	public SelectButton(Alignment alignment, Images base, int index, boolean isClickable) {
		super(base.getDimensions(index), alignment, isClickable);
		downImage = null; // will be set in restart()
		this.base = base;
		this.index = index;
	}
	
	/**
	 * Keeps the Image in the correct button state.
	 * 
	 * @param buttonPressed If the button was pressed in a given onTouchEvent.
	 */
	public void press(boolean buttonPressed) {
		// Ignored when not clickable.
		if (isClickable) {
			isPressed = buttonPressed;
		}
	}

	/**
	 * Checks if the Button is being pressed, and sets it to whether it is 
	 * still being pressed.
	 * 
	 * @param touchX The x-coordinate.
	 * @param touchY The y-coordinate.
	 * @return Whether the SelectButton has been pressed.
	 */
	@Override
	public boolean press(float touchX, float touchY) {
		boolean pressed = false;
		// Both coordinates negative releases the button. A hit presses it, and a miss leaves its
		// state as it was.
		if (touchX < 0 && touchY < 0) {
			isPressed = false;
		} else if (touchX >= 0 && touchY >= 0) {
			if (contains(touchX, touchY) && isClickable) {
				pressed = true;
				isPressed = true;
			}
		}
		return pressed;
	}
	
	@Override
	public void restart() {
		image = base.get(index);
		if (isClickable) {
			// The down image (index + 1) is loaded only for clickable buttons.
			downImage = base.get(index + 1);
		}
	}
	
	@Override
	public void stop() {
		image = null;
		downImage = null;
		base.stop();
	}
}
