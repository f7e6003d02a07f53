package com.evrimex.woodchippers.ui.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Sidekicks;

/**
 * A button representing whether sidekick is available to fire
 */
public class SidekickButton extends Button {
	// the percent offsets of the button.
	public static final float XPERCENT = 0.0f, YPERCENT = 0.0f;
	// the enumerated Sidekick type of the button
	private final Sidekicks sidekickType;
	// the Bitmap to draw the button's uncharged state
	private Bitmap unchargedImage;
	// the current time required to charge
	private int chargeTime;

	/*
	 * Flashing sidekick variables
	 */

	// the Bitmap to draw when the button is charged
	private Bitmap flashImage;
	private final float side; // the side of the button (width)
	private final float flashX; // the x-coordinate of the flashing image
	private final float flashY; // the y-coordinate of the flashing image
	// the x-coordinate for rotation of the flashing image
	private final float flashRotX;
	// the y-coordinate for rotation of the flashing image
	private final float flashRotY;
	// the matrix used to rotate the flashing image
	private final Matrix flashMatrix;
	// the speed with which the flashing image rotates (in deg/sec)
	private final float flashDelta;
	// the completion percent of the button
	private float completion;

	// the last time the flashing image's animation was drawn
	private long flashDrawTime;
	// the current angle of the rotating flashing image
	private float flashAngle;
	// the time at which charging started
	private long initialTime = 0;

	/**
	 * Creates a new SidekickButton for the given sidekick.
	 * 
	 * @param sk The sidekick the button covers.
	 */
	public SidekickButton(Sidekicks sk) {
		super(XPERCENT, YPERCENT, sk.getDimensions(0),
				Alignment.bottomright, true, true);
		chargeTime = 0;

		// An inactive sidekick is replaced by NULL_SIDEKICK and chargeTime stays 0, so setVisible
		// never shows the button.
		if (sk.isActivated) {
			sidekickType = sk;
			chargeTime = sidekickType.getFiringDelay();
			setVisible(true);
		} else {
			sidekickType = Sidekicks.NULL_SIDEKICK;
		}

		side = sidekickType.getDimensions(0)[0]; // uncharged and charged buttons have same dim
		// Start time placed chargeTime in the past, so the button starts fully charged.
		initialTime = SystemClock.uptimeMillis() - chargeTime;

		float flashWidth = 0;
		float flashHeight = 0;
		float shiftX = 0;
		float shiftY = 0;
		// Only these two sidekicks have a flash image of different size. Others keep zero shifts
		// and a zero-sized flash.
		if (sk == Sidekicks.BABY_BEAVER || sk == Sidekicks.FACTORY) {
			flashWidth = sidekickType.getDimensions(2)[0];
			flashHeight = sidekickType.getDimensions(2)[1];
			shiftX = (flashWidth - sidekickType.getDimensions(0)[0]) / 2;
			shiftY = (flashHeight - sidekickType.getDimensions(0)[1]) / 2;
		}
		// images are different sizes so x and y are shifted by half the difference
		x -= shiftX;
		y -= shiftY;

		// The flash position is shifted again from the already shifted x and y.
		flashX = x - shiftX;
		flashY = y - shiftY;
		flashRotX = flashX + flashWidth / 2;
		flashRotY = flashY + flashHeight / 2;
		flashAngle = 0;
		flashMatrix = new Matrix();
		flashDrawTime = 0;
		flashDelta = 180f;
	}

	/**
	 * Activates the SidekickButton, setting its initial charging time to now.
	 */
	public void activate() {
		initialTime = SystemClock.uptimeMillis();
	}

	/**
	 * Charges the SidekickButton immediately.
	 */
	public void charge() {
		initialTime = SystemClock.uptimeMillis() - chargeTime;
	}

	/**
	 * Draws the SidekickButton onto the given Canvas.
	 * 
	 * @param graphics The Canvas on which to draw the sidekick button.
	 */
	@Override
	public void draw(Canvas graphics) {
		final float dividingLine;
		// While uncharged, both halves are drawn at alpha 120.
		if (completion < 1) {
			// sidekick is uncharged
			paint.setAlpha(120);
		} else {
			// sidekick is charged, draw the rotating flash image
			paint.setAlpha(255);
			// Rotate about the flash center after moving the bitmap to flashX, flashY.
			flashMatrix.setRotate(flashAngle, flashRotX, flashRotY);
			flashMatrix.preTranslate(flashX, flashY);
			graphics.drawBitmap(flashImage, flashMatrix, null);
		}

		// The charged image fills from the bottom up. With completion 0.25 and side 80, the line
		// is at y + 60, so the lowest 20 px show as charged.
		dividingLine = y + (1 - completion) * side;
		graphics.save();
		// the rect to draw the charged button within
		graphics.clipRect(x, dividingLine, x + side, y + side);
		graphics.drawBitmap(image, x, y, paint);
		graphics.restore();

		// draws the rect above the charged rect, if needed
		graphics.save();
		// the rect to draw the uncharged button within
		graphics.clipRect(x, y, x + side, dividingLine);
		graphics.drawBitmap(unchargedImage, x, y, paint);
		graphics.restore();
	}

	/**
	 * Returns the time since the initial charge of the Sidekick, or -1 if it's
	 * not activated.
	 * 
	 * @return The time since sidekick's initial charge, or -1.
	 */
	public long getInitialTime() {
		// Returns -1 when the sidekick is not activated.
		return (!sidekickType.isActivated) ? -1 : SystemClock.uptimeMillis() - initialTime;
	}

	/**
	 * Returns whether the SidekickButton is fully charged.
	 * 
	 * @return isCharged
	 */
	public boolean isCharged() {
		// Exact equality holds because update clamps completion to 1.
		return completion == 1;
	}

	/**
	 * Loads the charged, uncharged and flashing bitmaps.
	 */
	@Override
	public void restart() {
		image = sidekickType.get(0);
		unchargedImage = sidekickType.get(1);
		flashImage = sidekickType.get(2);
	}

	/**
	 * Resumes the sidekick button, adjusting any other variables given a 
	 * difference in time (representing a pause).
	 * 
	 * @param milliseconds The length of the pause.
	 */
	public void resume(long milliseconds) {
		// Moving the start forward by the pause length keeps paused time out of the charge.
		initialTime += milliseconds;
	}

	/**
	 * ms is the time already charged; negative values are ignored.
	 */
	public void setInitialTime(long ms) {
		if (ms >= 0) {
			initialTime = SystemClock.uptimeMillis() - ms;
			update();
		}
	}

	/**
	 * Sets the visibility of the SidekickButton. Hidden if there is no sidekick.
	 * 
	 * @param isVisible The sidekick button visibility.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// chargeTime is 0 only when there is no activated sidekick.
		if (chargeTime != 0) { // only when there is a sidekick to charge
			super.setVisible(isVisible);
		}
	}

	/**
	 * Stops the drawing of the sidekick button and frees its memory.
	 */
	@Override
	public void stop() {
		image = null;
		unchargedImage = null;
		flashImage = null;
	}

	/**
	 * Updates the charge completion and, when charged, the rotation of the
	 * flashing image.
	 */
	public void update() {
		final long time;
		// Fraction of the firing delay elapsed since initialTime, capped at 1 below.
		completion = (SystemClock.uptimeMillis() - initialTime) / (float) chargeTime;
		if (completion > 1) {
			completion = 1;
		}
		if (completion == 1) {
			time = SystemClock.uptimeMillis();
			// 180 degrees per second, so 50 ms adds 9 degrees. The loop wraps the angle into [0,
			// 360).
			flashAngle += (time - flashDrawTime) * flashDelta / 1000f;
			while (flashAngle >= 360) {
				flashAngle -= 360;
			}
			flashDrawTime = time;
		}
	}
}
