package com.evrimex.woodchippers.ui.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * Represents an icon view that can wiggle up and down.
 */
public class AxButton extends View {

    private final int screenWidth;
    // how far the ax button can move vertically along sinusoidal function
    private float maxOffset;
    // the Paint to initialize and draw the ax button
    private final Paint paint;
    // whether or not the ax button is animating
    private boolean animation;
    // frame for sine
    private float cycle;
    // the ax button's image
    private Bitmap icon;
    // where the sine wave currently is for the position
    private float yOffset;

    /**
     * Initializes a new ax button with its backgrounds not fully set up.
     *
     * @param context The current Context for the app.
     * @param attrs   The supposed AttributeSet for the block to be compatible with
     *                the layout.
     */
    public AxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ObscuredSharedPreferences.INSTANCE.getScreenWidth();
        animation = false;
        yOffset = 0;
        maxOffset = 0;
        cycle = 0;
        // Hidden until setBackgroundResource loads icon, because draw only touches icon while the
        // view is visible.
        setVisibility(View.INVISIBLE);
        paint = new Paint();
    }

    /**
     * Draws the ax button onto the Canvas at its current vertical offset.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (getVisibility() == View.VISIBLE) {
            canvas.drawBitmap(icon, 0, yOffset, paint);
        }
    }

    @Override
    public void setBackgroundResource(int resID) {
        // ax button is scaled at 1/6 screen width
        icon = BitmapFactory.decodeResource(BeaverApp.getContext().getResources(), resID);
        // Square icon of a sixth of the screen width. On a 1080-wide screen that is 180 px, giving
        // maxOffset 9 px.
        icon = Bitmap.createScaledBitmap(icon, (screenWidth / 6), screenWidth / 6, true);
        maxOffset = icon.getHeight() * 0.05f;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Stops the button, freeing its memory, hiding it from everything, and allowing
     * it to be garbage collected in order to use memory effectively.
     */
    public void stop() {
        // Clearing animation is what ends the loop in wiggle().
        animation = false;
        setVisibility(View.INVISIBLE);
        icon = null;
    }

    /**
     * Wiggles ax button in a sinusoidal pattern using draw calls.
     */
    public void wiggle() {
        // busy-wait before starting the wiggle
        final long pauseTime = 500;
        // wiggle() blocks its caller for 500 ms and then loops until stop() is called.
        // postInvalidate lets that loop request redraws from a non-UI thread.
        final long endTime = SystemClock.uptimeMillis() + pauseTime;
        while (SystemClock.uptimeMillis() < endTime) {
        }

        animation = true;
        final float startX = (float) (getLeft() + screenWidth / 12);
        final float startY = (float) (getTop() + screenWidth / 12 + ObscuredSharedPreferences.INSTANCE.getButtonHeight());
        final float wiggleFreq = 1f;
        final float wiggleDelta = 150000f;
        float currentTime = SystemClock.uptimeMillis();
        while (animation) {
            // One full sine period takes wiggleDelta / wiggleFreq = 150000 loop iterations; the
            // period is counted in iterations, not in time.
            yOffset = (float) (maxOffset * Math.sin(cycle * 2 * Math.PI / (wiggleDelta / wiggleFreq)));
            cycle++;
            postInvalidate();
        }
    }
}
