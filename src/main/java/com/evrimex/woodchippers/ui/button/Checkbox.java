package com.evrimex.woodchippers.ui.button;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evrimex.woodchippers.data.Images;

/**
 * Represents a Button that keeps its checked state between touches.
 */
public class Checkbox extends Button {
	// the Images base containing all possible checkbox states
	protected final Images base;
	// the index of the first checkbox state
	protected final int index;
	// the rectangular location of the checkbox relative to the actual location
	protected final RectF location;
	// the part of the bitmap that is drawn
	protected final Rect source;

	/**
	 * Creates a new unclicked Checkbox with the given alignment, Images base, 
	 * and index of the first unclicked checkbox state. The width and height are 
	 * taken automatically to be those necessary to display the Checkbox image.
	 * 
	 * @param alignment The Alignment of the checkbox.
	 * @param base The base Images module.
	 * @param index The starting state index.
	 */
	public Checkbox(Alignment alignment, Images base, int index) {
		// Natural size is taken from the dimensions of the first state's image.
		this(alignment, base, index, base.getDimensions(index)[0], 
				base.getDimensions(index)[1]);
	}
	
	/**
	 * Creates a new unclicked Checkbox with the given alignment, Images base, 
	 * and index of the first unclicked checkbox state, delimited by the given 
	 * width and height. <br/>
	 * <br/>
	 * The whole bitmap is scaled to fit the given button dimensions.
	 * 
	 * @param alignment The Alignment of the checkbox.
	 * @param base The base Images module.
	 * @param index The starting state index.
	 * @param width The width of the Checkbox.
	 * @param height The height of the Checkbox.
	 */
	public Checkbox(Alignment alignment, Images base, int index, 
			float width, float height) {
		// Checkboxes are always clickable.
		super(new int[] {(int) width, (int) height}, alignment, true);
		downImage = null; // will be set in restart()
		this.base = base;
		this.index = index;
		location = new RectF(0, 0, width, height);
		// The whole bitmap of the state at index is the source, and it is scaled into location
		// when drawn.
		source = new Rect(0, 0, 
		          base.getDimensions(index)[0], 
		          base.getDimensions(index)[1]);
	}

	/**
	 * Draws the Checkbox onto the given Canvas. If the checkbox is checked, 
	 * its image is the checked-image.
	 * 
	 * @param graphics The Canvas on which to draw the Checkbox.
	 */
	@Override
	public void draw(Canvas graphics) {
		// Copy of location, moved to the current x and y each draw.
		RectF destination = new RectF(location);
		destination.offset(x, y);
		if (isPressed && isClickable) {
			graphics.drawBitmap(downImage, source, destination, paint);
		} else {
			graphics.drawBitmap(image, source, destination, paint);	
		}
	}
	
	/**
	 * Keeps the Checkbox in the correct checked/unchecked state.
	 * 
	 * @param buttonPressed If the button was pressed in a given 
	 * 					onTouchEvent.
	 */
	public void press(boolean buttonPressed) {
		if (isClickable) {
			isPressed = buttonPressed;
		}
	}

	/**
	 * Toggles the Checkbox when it is touched within its area.
	 * 
	 * @param touchX The x-coordinate.
	 * @param touchY The y-coordinate.
	 * @return Whether the Checkbox became checked.
	 */
	@Override
	public boolean press(float touchX, float touchY) {
		boolean pressed = false;
		// Only both coordinates negative clears the state. A mix of negative and non-negative
		// values leaves it unchanged.
		if (touchX < 0 && touchY < 0) {
			isPressed = false;
		} else if (touchX >= 0 && touchY >= 0 
				&& contains(touchX, touchY) && isClickable) {
			// Toggles on each hit: unchecked becomes checked and returns true, checked becomes
			// unchecked and returns false.
			if (!isPressed) { // not clicked -> clicked
				pressed = true;
			}
			isPressed = pressed;
		}
		return pressed;
	}
	
	@Override
	public void restart() {
		image = base.get(index);
		if (isClickable) {
			// The checked image is the state right after index.
			downImage = base.get(index + 1);
		}
	}
	
	/**
	 * Sets the x- and y-coordinates of the Checkbox.
	 * 
	 * @param xRef The reference X-coordinate.
	 * @param yRef The reference Y-coordinate.
	 */
	@Override
	public void setCoordinates(float xRef, float yRef) {
		// Nudged by an eighth of the size. An 80x80 checkbox moves 10 px right and 10 px up.
		x = xRef + getWidth() / 8;
		y = yRef - getHeight() / 8;
	}

	/**
	 * Stops the Checkbox, freeing its memory and allowing it to be garbage 
	 * collected. Must be reinitialized in order to use it after the fact.
	 */
	@Override
	public void stop() {
		image = null;
		downImage = null;
		// Also stops the shared Images base.
		base.stop();
	}
}
