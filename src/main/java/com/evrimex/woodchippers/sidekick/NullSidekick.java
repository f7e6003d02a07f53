/*
 * A sidekick that does nothing: every override is empty, so it can be used wherever a Sidekick is
 * expected without drawing, updating or reacting to activation.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Canvas;

import com.evrimex.woodchippers.data.Sidekicks;

public class NullSidekick extends Sidekick{
    public NullSidekick() {
        super(Sidekicks.NULL_SIDEKICK);
    }

    @Override
    public void activate(float unused) {
    }

    @Override
    public void draw(Canvas canvas) {}

    @Override
    public void finish(boolean isStageOver) {}

    @Override
    public void resume(long pauseTime) {}

    @Override
    protected void subRestart() {}

    @Override
    protected void subStop() {}

    @Override
    public void updatePhysics(double delta) {}
}
