/*
 * Runs a sidekick that sleeps until activated, then for 1.5 s sweeps its arm between -15 and -45
 * degrees and sprays projectiles from the arm's muzzle. updatePhysics computes the arm angle, the
 * rotated muzzle and how many shots have come due, adding them to a counter under the object's
 * lock. createProjectiles drains that counter into projectiles aimed within 15 degrees of the
 * current angle.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.projectile.sidekick.SidekickBabyBeaver;
import com.evrimex.woodchippers.ui.button.SidekickButton;

import java.util.ArrayList;

public class BabyBeaver extends Sidekick {
    public final static float
            ARM_SHOULDER_X = 0.16842106f,
            ARM_SHOULDER_Y = 20f / 420f,
            BODY_SHOULDER_X = 0.4713376f,
            BODY_SHOULDER_Y = 0.47445256f,
            MUZZLE_Y = 150f / 420f;
    public final static int
            SPREAD = 15,
            MIN_ANGLE = 15,
            MAX_ANGLE = 45,
            ACTIVE_TIME = 1500,
            NUM_SWEEPS = 4,
            SWEEP_TIME = ACTIVE_TIME / NUM_SWEEPS,
            FIRING_DELAY = 10;

    private final SidekickButton button;
    private final float armX, armY;
    private final float[] muzzle, muzzleOrig;
    private final int bodyWidth, bodyHeight, armWidth, armHeight, sleepHeight;
    private final Matrix rotMatrix;
    private long deactivateTime;

    private float angle;
    private int numProjectiles, remainingProjectiles;
    private Bitmap sleep, body, arm;

    public BabyBeaver(SidekickButton b) {
        super(Sidekicks.BABY_BEAVER);
        muzzle = new float[2];
        muzzleOrig = new float[2];
        button = b;
        numProjectiles = 0;
        rotMatrix = new Matrix();
        // Loads the bitmaps before their sizes are read below.
        subRestart();
        sleepHeight = sleep.getHeight();
        bodyWidth = body.getWidth();
        bodyHeight = body.getHeight();
        armWidth = arm.getWidth();
        armHeight = arm.getHeight();
        deactivateTime = SystemClock.uptimeMillis();

        x = 10 * prefs.getWUnit();
        y = prefs.getBorderline() + 12 * prefs.getHUnit();

        // Offsets the arm so that its shoulder point lands on the body's shoulder point.
        armX = bodyWidth * BODY_SHOULDER_X - armWidth * ARM_SHOULDER_X;
        armY = bodyHeight * BODY_SHOULDER_Y - armHeight * ARM_SHOULDER_Y;

        muzzleOrig[0] = x + armX + arm.getWidth();
        // Unrotated muzzle: the arm's right end, at MUZZLE_Y of the arm's height, with the body
        // drawn upward from y.
        muzzleOrig[1] = y - bodyHeight + armY + armHeight * MUZZLE_Y;
    }

    @Override
    public void activate(float unused) {
        button.activate();
        isActive = true;
        deactivateTime = SystemClock.uptimeMillis() + ACTIVE_TIME;
        // One shot is due every FIRING_DELAY ms, so a whole activation gives 1500 / 10 = 150
        // shots.
        remainingProjectiles = ACTIVE_TIME / FIRING_DELAY;
    }

    public ArrayList<SidekickBabyBeaver> createProjectiles() {
        synchronized (this) {
            ArrayList<SidekickBabyBeaver> temp = new ArrayList<>(numProjectiles);
            for (int i = 0; i < numProjectiles; i++) {
                // Random offset of up to ±SPREAD degrees around the arm angle, converted to
                // radians.
                double traj = (angle + SPREAD * (2 * Math.random() - 1)) * (Math.PI / 180);
                temp.add(new SidekickBabyBeaver(muzzle[0], muzzle[1], traj));
            }
            numProjectiles = 0;
            return temp;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isActive) {
            canvas.drawBitmap(sleep, x, y - sleepHeight, null);
        } else {
            canvas.drawBitmap(body, x, y - bodyHeight, null);
            canvas.drawBitmap(arm, rotMatrix, null);
        }
    }

    @Override
    public void finish(boolean isStageOver) {}

    @Override
    public void resume(long pauseTime) {
        deactivateTime += pauseTime;
    }

    @Override
    protected void subRestart() {
        sleep = images[3];
        body = images[4];
        arm = images[5];
    }

    @Override
    protected void subStop() {
        sleep = null;
        body = null;
        arm = null;
    }

    @Override
    public void updatePhysics(double delta) {
        if (button.isVisible())
            button.update();

        if (isActive) {
            // calculates angle
            long time = SystemClock.uptimeMillis();
            int timeRemaining;
            if (deactivateTime > time)
                timeRemaining = (int) (deactivateTime - time);
            else
                timeRemaining = 0;
            int sweepsRemaining = timeRemaining / SWEEP_TIME;
            // SWEEP_TIME is 375 ms. With 1000 ms left, sweepsRemaining = 2 and angleMod = 250 /
            // 375 * 30 = 20, so the even branch gives -25 degrees. Even sweeps move from -15
            // toward -45 and odd sweeps move back, so the sweeps meet at their boundaries.
            float angleMod = (timeRemaining - sweepsRemaining * SWEEP_TIME) / (float) SWEEP_TIME * (MAX_ANGLE - MIN_ANGLE);

            if (sweepsRemaining % 2 == 0)
                angle = -(MAX_ANGLE - angleMod);
            else
                angle = -(MIN_ANGLE + angleMod);

            // shoulder pivot, measured up from the bottom of the body
            rotMatrix.setRotate(angle, x + bodyWidth * BODY_SHOULDER_X, y + bodyHeight * -0.52554744f);
            // The muzzle is mapped about the shoulder in screen coordinates before the matrix is
            // rebuilt for drawing the arm. That rebuilt matrix rotates the arm about the shoulder
            // in the arm's own coordinates and then moves it into place.
            rotMatrix.mapPoints(muzzle, muzzleOrig);
            rotMatrix.setRotate(angle, ARM_SHOULDER_X * armWidth, ARM_SHOULDER_Y * armHeight);
            rotMatrix.postTranslate(x + armX, y - bodyHeight + armY);

            // add remaining projectiles
            int remProjs = timeRemaining / FIRING_DELAY;
            synchronized (this) {
                // Adds the shots that came due since the last step: with 150 remaining, 1465 ms
                // left gives 146, so 4 are added.
                numProjectiles += remainingProjectiles - remProjs;
                remainingProjectiles = remProjs;
            }

            if (timeRemaining <= 0)
                isActive = false;
            // Tells the music manager whether firing goes on after this step.
            MusicManager.INSTANCE.babyFire(isActive);
        }
    }
}
