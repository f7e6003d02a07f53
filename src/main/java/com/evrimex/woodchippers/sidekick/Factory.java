/*
 * A sidekick with no drawing, timing or state of its own: activation is passed straight to its
 * button, and each physics step updates the button while it is visible. Pause, restart, stop and
 * finish need no work here.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Canvas;

import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.ui.button.SidekickButton;

public class Factory extends Sidekick {
    public static final int
            ACTIVETIME = 5000;
    public static final float
            DELAY_MULT = 0.5f;

    private final SidekickButton button;

    public Factory(SidekickButton b) {
        super(Sidekicks.FACTORY);
        button = b;
    }

    @Override
    public void activate(float unused) {
        button.activate();
    }

    @Override
    public void draw(Canvas canvas) {}

    @Override
    public void finish(boolean isStageOver) {}

    @Override
    public void resume(long pauseTime){}

    @Override
    protected void subRestart() {}

    @Override
    protected void subStop() {}

    @Override
    public void updatePhysics(double delta) {
        if (button.isVisible())
            button.update();
    }
}
