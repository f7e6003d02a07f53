/*
 * Clickable Button fixed at the top-right corner; restart loads its bitmap from
 * Images.PAUSE_BUTTON, and stop clears that bitmap and calls stop on the shared image entry.
 */
package com.evrimex.woodchippers.ui.button;

import com.evrimex.woodchippers.data.Images;

public class PauseButton extends Button {
    // percent offsets
    public static final float XPERCENT = 1.0f, YPERCENT = 1.0f;

    public PauseButton() {
        // Size comes from pause image index 0, and the last flag makes it clickable, so press can
        // report touches.
        super(XPERCENT, YPERCENT,
                Images.PAUSE_BUTTON.getDimensions(0),
                Alignment.topright, true, true);
        setVisible(true);
    }

    @Override
    public void restart() {
        image = Images.PAUSE_BUTTON.get();
    }

    @Override
    public void stop() {
        image = null;
        Images.PAUSE_BUTTON.stop();
    }
}
