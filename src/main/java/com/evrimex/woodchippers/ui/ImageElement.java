/*
 * Shows one bitmap from an Images entry, chosen by index; its size comes from that entry's
 * dimensions, not from the bitmap.
 */
package com.evrimex.woodchippers.ui;

import android.graphics.Canvas;

import com.evrimex.woodchippers.data.Images;

public class ImageElement extends UIElement {

	private final int index;
	protected Images data;

	public ImageElement(Alignment alignment, Images data, int index) {
		super(new Params(alignment));
		this.index = index;

		this.data = data;
		image = this.data.get(index);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, x, y, paint);
	}

	@Override
	public float getHeight() {
		return data.getDimensions(index)[1];
	}

	@Override
	public float getWidth() {
		return data.getDimensions(index)[0];
	}

	@Override
	public void restart() {
		image = data.get(index);
	}

	@Override
	public void stop() {
		// Drops the bitmap and lets the data release its own; restart reloads it by the same
		// index.
		image = null;
		data.stop();
	}
}
