/*
 * Draws an arrow bitmap bouncing outside a target rectangle, on the side named by its alignment
 * and rotated by an angle derived from that same alignment.
 */
package com.evrimex.woodchippers.ui;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.ui.animation.BouncingElement;

/**
 * An arrow icon placed outside a target area.
 */
public class IndicatorArrow extends BouncingElement {
	
	public IndicatorArrow(RectF target, Alignment alignment) {
		super(
				new Params(
						0, 0,
						Images.INDICATOR_ARROW.getRotatedDimensions(0, getAngle(alignment)),
						alignment,
						true,
						target,
						false
		));
		// If the element starts hidden, this runs restart(), which loads the rotated bitmap that
		// draw needs.
		setVisible(true);
	}

	// Rotation in 45 degree steps; the cases fall through on purpose
	private static int getAngle(Alignment alignment) {
		// Static because it runs inside the super call, before the instance exists. The matching
		// case sets how many 45s are added: bottom adds six for 270, topleft adds one for 45, and
		// left or center add nothing, giving 0.
		int angle = 0;

		switch (alignment) {
		case bottomleft:
			angle += 45;
		case bottom:
			angle += 45;
		case bottomright:
			angle += 45;
		case right:
			angle += 45;
		case topright:
			angle += 45;
		case top:
			angle += 45;
		case topleft:
			angle += 45;
		}
		
		return angle;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, x, y, null);
	}

	@Override
	public float getHeight() {
		return Images.INDICATOR_ARROW.getRotatedDimensions(0, getAngle(alignment))[1];
	}

	@Override
	public float getWidth() {
		return Images.INDICATOR_ARROW.getRotatedDimensions(0, getAngle(alignment))[0];
	}

	@Override
	public void restart() {
		image = Images.INDICATOR_ARROW.getRotatedImage(0, getAngle(alignment));
	}

	@Override
	public void stop() {
		image = null;
		Images.INDICATOR_ARROW.stop();
	}
}
