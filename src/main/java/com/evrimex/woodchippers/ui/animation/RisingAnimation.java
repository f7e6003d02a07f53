package com.evrimex.woodchippers.ui.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.data.ImageHandler;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a simple rising animation from the bottom of the Canvas.
 */
public class RisingAnimation {
	// how far the image shakes (avg. elem. width)
	public static final float SHAKE_OFFSET = 0.5f;

	// the rate at which the image should "rise" from the ground
	private final int rate;
	// the number of image pieces still to be loaded
	private int piecesRemaining;
	// the total number of pieces of the image
	private final int totalPieces;
	// the array containing all the parts of the rising bitmap
	private final Bitmap[] images;
	// the true width and height of the image
	private final Point dims;
	// the height of the area the image rises through
	private final int height;
	// the height represented by each sub-bitmap
	private final float subHeight;
	// the paint drawn onto this element
	private final Paint paint;
	// the height of the final sub-bitmap piece
	private final float finalPieceHeight;
	// the decoder that holds the image data
	private final BitmapRegionDecoder decoder;
	// the horizontal shaking offset
	private final int shakeOffset;
	// the x-coordinate of this animation piece
	private final float x = 0;
	// the y-coordinate of this animation piece
	private float y;
	// the current number of bitmaps in the image array
	private int numPieces = 0;
	// holds whether the rising image should shake back and forth
	private boolean shake = false;

	/**
	 * Creates a new RisingAnimation with the given rising rate, using the given
	 * resource ID in raw for finding bitmaps.
	 * 
	 * @param rate     The rate of rising, in height units.
	 * @param height   The height of the area the image rises through.
	 * @param resource The resource for the RisingAnimation.
	 */
	public RisingAnimation(int rate, int height, int resource) {
		// The rate is converted from height units to pixels and truncated to an int.
		this.rate = (int) (rate * ObscuredSharedPreferences.INSTANCE.getHUnit());
		this.height = height;
		dims = ImageHandler.loadTrueDimensions(resource);

		// 51 slots, but subHeight divides the area by 50. For example, a height of 1000 gives
		// subHeight 20, and the extra slot holds the piece partly scrolled in.
		images = new Bitmap[51];
		// Image height scaled to the screen width. A 400x800 image on a 1080-wide screen is 2160
		// px high, which is 108 pieces at subHeight 20.
		final float pixelHeight = dims.y * (ObscuredSharedPreferences.INSTANCE.getScreenWidth() / (float) dims.x);
		subHeight = (float) height / (images.length - 1);
		piecesRemaining = (int) Math.ceil(pixelHeight / subHeight);
		totalPieces = piecesRemaining;
		// Fractional part of the last piece. 2150 / 20 = 107.5, so finalPieceHeight is 10.
		finalPieceHeight = (pixelHeight / subHeight - (int) (pixelHeight / subHeight)) * subHeight;
		// Starts just below the area and rises from there.
		y = height;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setDither(false);
		shakeOffset = (int) (SHAKE_OFFSET * ObscuredSharedPreferences.INSTANCE.getWUnit());

		BitmapRegionDecoder rd;
		try (InputStream in = BeaverApp.getContext().getResources().openRawResource(resource)) {
			rd = BitmapRegionDecoder.newInstance(in, false);
		} catch (IOException e) {
			Log.e("ImageHandler.loadImagePiece", "NEW INSTANCE FAIL");
			// On failure the decoder stays null and is still passed to loadImagePiece.
			rd = null;
		}
		decoder = rd;

		shiftImages(); // load in the first bitmap
	}

	/**
	 * Returns the next piece of the image when rising.
	 * 
	 * @return The next image piece.
	 */
	private Bitmap getNextPiece() {
		if (piecesRemaining <= 0) {
			return (images[numPieces - 1]);
		} else {
			final float y = (totalPieces - piecesRemaining) * subHeight;
			piecesRemaining--;
			return (ImageHandler.loadImagePiece(decoder, dims, y, y + subHeight, shakeOffset));
		}
	}

	/**
	 * Shifts all the Bitmaps in the image array.
	 */
	private void shiftImages() {
		if (piecesRemaining > 0) {
			// When the array is full, the top piece is recycled and the rest shift up one slot.
			// This runs under the same lock that draw uses.
			final boolean full = (numPieces >= images.length);
			synchronized (images) {
				if (full) {
					images[0].recycle();
					for (int i = 0; i < numPieces - 1; i++) {
						images[i] = images[i + 1]; // moves all elements down
					}
				} else {
					numPieces++;
				}
				images[numPieces - 1] = getNextPiece(); // adds next piece
			}
		}
	}

	/**
	 * Draws the rising animation onto the given canvas.
	 * 
	 * @param graphics The Canvas on which to draw the element.
	 * @param alpha The alpha to set the RisingAnimation's Paint to - 255
	 *                 signifies that it is drawn separately.
	 * @return The horizontal shake amount, if any.
	 */
	public int draw(Canvas graphics, int alpha) {
		if (alpha < 255) {
			paint.setAlpha(alpha);
		}

		int shakeDx = 0; // initially, no dx for shaking
		// The shake alternates every frame while rising or fading (alpha below 255).
		if (!isFinished() || alpha < 255) {
			if (shake) { // shaking left...
				shakeDx = shakeOffset;
			}
			shake = !shake; // shake always switches
		}

		synchronized (images) {
			for (int i = 0; i < numPieces; i++) {
				// Pieces are stacked downward from y, one subHeight apart.
				graphics.drawBitmap(images[i], x - shakeDx, y + (i * subHeight), paint);
			}
		}

		return (shakeDx);
	}

	/**
	 * Returns whether the RisingAnimation has finished rising.
	 * 
	 * @return Whether the RisingAnimation has finished rising.
	 */
	public boolean isFinished() {
		// Exact float equality holds because updatePhysics clamps y to exactly -finalPieceHeight.
		return (piecesRemaining <= 0 && y == -finalPieceHeight);
	}

	/**
	 * Restarts the RisingAnimation, reloading the currently held bitmaps.
	 */
	public void restart() {
		for (int i = 0; i < numPieces; i++) {
			// The first held piece is slice number totalPieces - piecesRemaining - numPieces.
			final float y = (totalPieces - piecesRemaining - numPieces + i) * subHeight;
			images[i] = ImageHandler.loadImagePiece(decoder, dims, y, y + subHeight, shakeOffset);
		}
	}

	/**
	 * Stops the Image, freeing its memory and allowing it to be garbage collected.
	 */
	public void stop() {
		for (int i = 0; i < numPieces; i++) {
			images[i] = null;
		}
	}

	/**
	 * Updates the RisingAnimation's position assuming the given time has passed.
	 * 
	 * @param time The time that has elapsed.
	 */
	public void updatePhysics(double time) {
		if (!isFinished()) {
			if (piecesRemaining > 0) {
				final float oldY = y;
				y -= rate * time;
				// Each full subHeight scrolled brings in one new piece, keeping y above
				// -subHeight.
				while (y <= -subHeight) {
					y += subHeight;
					shiftImages();
				}
				// While the top is still inside the area, load enough pieces to cover from y to
				// the bottom, or all that are left. For height 1000, y 700 and subHeight 20, that
				// is ceil(300 / 20) = 15.
				if (oldY >= 0) {
					final int finalPiecesRemaining = (int) Math.ceil((height - y) / subHeight);
					while (finalPiecesRemaining > numPieces && piecesRemaining > 0) {
						shiftImages();
					}
				}
			} else {
				y -= rate * time;
				// Clamp so that isFinished's equality test can become true.
				if (y < -finalPieceHeight) {
					y = -finalPieceHeight;
				}
			}
		}
	}
}
