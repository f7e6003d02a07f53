package com.evrimex.woodchippers.ui.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrimex.woodchippers.ui.UIElement;

/**
 * A class representing any clickable UIElement.
 */
public abstract class Button extends UIElement {
	// the width and height of the button
	protected final float width, height;
	// whether or not the button is being pressed
	protected boolean isPressed;
	// whether or not the button is clickable
	protected final boolean isClickable;
	// the image to draw when the button is pressed
	protected Bitmap downImage;

	/**
	 * Creates a new Button with the given position parameters, width, and
	 * height.
	 * 
	 * @param xPercent  The x-coordinate.
	 * @param yPercent  The y-coordinate.
	 * @param dims {width, height} The width and height of the button.
	 * @param align     The alignment of the element.
	 * @param inward    Flag passed on to the position parameters.
	 * @param clickable Whether the button is clickable.
	 */
	public Button(float xPercent, float yPercent, int[] dims, Alignment align, boolean inward, boolean clickable) {
		// dims sizes both the positioning Params and this button's width and height.
		this(new Params(xPercent, yPercent, dims, align, inward), dims, clickable);
	}

	/**
	 * Private helper constructor.
	 */
	private Button(Params param, int[] dims, boolean clickable) {
		super(param);
		width = dims[0];
		height = dims[1];
		isPressed = false;
		isClickable = clickable;
	}

	/**
	 * Creates a new Button with the given width, height, and alignment.
	 * 
	 * @param dims {width, height} The width and height of the button.
	 * @param alignment The alignment of the element.
	 * @param clickable Whether the button is clickable.
	 */
	public Button(int[] dims, Alignment alignment, boolean clickable) {
		this(new Params(alignment), dims, clickable);
	}

	/**
	 * Draws the Button onto the given Canvas.
	 * 
	 * @param graphics The Canvas on which to draw the Button.
	 */
	@Override
	public void draw(Canvas graphics) {
		// downImage is drawn only when the button is pressed and clickable, so clickable
		// subclasses must set it first.
		if (isPressed && isClickable) {
			graphics.drawBitmap(downImage, x, y, paint);
		} else {
			graphics.drawBitmap(image, x, y, paint);
		}
	}

	/**
	 * Reports the size given at construction, not the bitmap's size.
	 */
	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	/**
	 * Returns whether the button is currently clickable/active.
	 * 
	 * @return isClickable
	 */
	public boolean isClickable() {
		return isClickable;
	}

	/**
	 * Returns whether the button is currently being pressed.
	 * 
	 * @return isPressed
	 */
	public boolean isPressed() {
		return isPressed;
	}

	/**
	 * Checks whether the button is pressed by the user.
	 * 
	 * 
	 * The parameters are checked with the X, Y, width, and height of the Button, and
	 * then it is set accordingly. The return value is true if a clickable Button
	 * is touched within its area.
	 * 
	 * @param touchX The x-coordinate
	 * @param touchY The y-coordinate
	 * @return Whether the button is pressed.
	 */
	public boolean press(float touchX, float touchY) {
		// Any negative coordinate signals a release and clears the pressed state.
		if (touchX < 0 || touchY < 0) {
			isPressed = false;
		} else {
			// true only for a clickable button hit inside its area; a miss clears the pressed
			// state.
			if (contains(touchX, touchY) && isClickable) {
				isPressed = true;
				return true;
			} else {
				isPressed = false;
			}
		}
		return false;
	}
}
