/*
 * Runs a sidekick of three ants that walk rightward along the borderline and wrap back in from the
 * left, each drawn as a body between two bouncing leg layers. updatePhysics moves the ants and
 * raises isActive once the firing delay has passed. createProjectiles then has one ant fire
 * straight up and the other two fire diagonally, and calls activate, which restarts the delay and
 * clears isActive. resume adds the pause time to the next shot time.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.sidekick.SidekickArmyAnts;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.animation.BouncingElement;

import java.util.ArrayList;

public class ArmyAnts extends Sidekick {
    private final static int SPEED = 10;
    private final static float WUNIT = ObscuredSharedPreferences.INSTANCE.getWUnit();

    private final int delay;
    private long nextShotTime;
    private final Ant[] ants;

    private enum Direction {UP, LEFT, RIGHT}

    public ArmyAnts() {
        super(Sidekicks.ARMY_ANTS);
        ants = new Ant[3];
        for (int i = 0; i < ants.length; i++) {
            ants[i] = new Ant(i);
        }
        delay = type.getFiringDelay();
        nextShotTime = SystemClock.uptimeMillis() + delay;
        // Resets the achievement kill count kept for this sidekick each time a new ArmyAnts is
        // built.
        Achievements.INSTANCE.resetArmyAntsKills();
    }

    @Override
    public void activate(float unused) {
        // Despite the name, this starts the cooldown: the next volley is due delay ms from now,
        // and isActive stays false until updatePhysics sees that time pass.
        nextShotTime = SystemClock.uptimeMillis() + delay;
        isActive = false;
    }

    public ArrayList<SidekickArmyAnts> createProjectiles() {
        final double rand = Math.random();
        ArrayList<SidekickArmyAnts> projectiles = new ArrayList<>();

        // The comparisons only tell apart the rotations 0-1-2, 2-0-1 and 1-2-0 of the starting
        // left-to-right order; any other arrangement is filed under one of these three.
        Ant left, middle, right;

        // sort the ants
        if (ants[0].x < ants[1].x) {
            if (ants[1].x < ants[2].x) {
                left = ants[0];
                middle = ants[1];
                right = ants[2];
            } else {
                left = ants[2];
                middle = ants[0];
                right = ants[1];
            }
        } else {
            left = ants[1];
            middle = ants[2];
            right = ants[0];
        }

        // Each third of the random range picks one pattern, and every pattern has exactly one ant
        // firing up, one firing right and one firing left.
        if (rand <= 1 / 3f) {
            projectiles.add(left.createProjectile(Direction.UP));
            projectiles.add(middle.createProjectile(Direction.RIGHT));
            projectiles.add(right.createProjectile(Direction.LEFT));
        } else if (rand <= 2 / 3f) {
            projectiles.add(left.createProjectile(Direction.RIGHT));
            projectiles.add(middle.createProjectile(Direction.UP));
            projectiles.add(right.createProjectile(Direction.LEFT));
        } else {
            projectiles.add(left.createProjectile(Direction.RIGHT));
            projectiles.add(middle.createProjectile(Direction.LEFT));
            projectiles.add(right.createProjectile(Direction.UP));
        }
        activate(0);
        return projectiles;
    }

    @Override
    public void draw(Canvas canvas) {
        for (Ant ant : ants) {
            ant.draw(canvas);
        }
    }

    @Override
    public void finish(boolean isStageOver) {}

    @Override
    public void resume(long pauseTime) {
        // Adds the paused duration so that time spent paused does not count toward the next
        // volley.
        nextShotTime += pauseTime;
    }

    @Override
    protected void subRestart() {
        for (int i = 0; i < ants.length; i++) {
            ants[i].restart(i);
        }
    }

    @Override
    protected void subStop() {
        for (Ant ant : ants) {
            ant.stop();
        }
    }

    @Override
    public void updatePhysics(double delta) {
        for (Ant ant : ants) {
            ant.updatePhysics(delta);
        }

        if (SystemClock.uptimeMillis() >= nextShotTime)
            isActive = true;
    }

    private class Ant {
        public float x;
        public float y;

        private Bitmap body;
        private final Legs foreground;
        private final Legs background;

        private final int width;
        private final int height;

        public Ant(int i) {
            body = images[i];
            width = body.getWidth();
            height = body.getHeight();
            // Starts one body width off the left edge and spaces the ants a third of a body width
            // plus 33 width units apart: with width 90 and a unit of 10, the ants start at -90,
            // 270 and 630.
            x = -width + i * (width / 3 + 33 * WUNIT);
            y = ObscuredSharedPreferences.INSTANCE.getBorderline();

            float legY = y + height * 0.68656716417910f;

            // Zero-height strip spanning 40% to 57.3% of the body width at the leg line, given to
            // both leg layers as their area.
            RectF legArea = new RectF(0.40f * width, legY, 0.5733333333333333f * width, legY);

            foreground = new Legs(true, new UIElement.Params(0, 0, new int[]{images[3].getWidth(), images[3].getHeight()}, UIElement.Alignment.left, false, legArea, true));
            background = new Legs(false, new UIElement.Params(0, 0, new int[]{images[4].getWidth(), images[4].getHeight()}, UIElement.Alignment.right, false, legArea, true));
        }

        /**
         * Picks a trajectory in radians (-3π/4, -π/4 or -π/2) and a muzzle offset given as
         * fractions of the body, then scales the offset to pixels: RIGHT on a body 90 wide at x =
         * 100 starts at 2.5 / 3 * 90 + 100 = 175.
         */
        public SidekickArmyAnts createProjectile(Direction direction) {
            double traj;
            float projX, projY;
            switch (direction) {
                case LEFT:
                    traj = -3f * Math.PI / 4d;
                    projX = .46f / 3f;
                    projY = 0.06716418f;
                    break;
                case RIGHT:
                    traj = -Math.PI / 4d;
                    projX = 2.5f / 3f;
                    projY = 0.06716418f;
                    break;
                case UP:
                default:
                    traj = -Math.PI / 2d;
                    projX = 1.48f / 3f;
                    projY = 0f / 3f;
                    break;
            }

            projX *= width;
            projX += x;
            projY *= height;
            projY += y;
            return new SidekickArmyAnts(projX, projY, traj);
        }

        public void draw(Canvas canvas) {
            background.draw(canvas);
            canvas.drawBitmap(body, x, y, null);
            foreground.draw(canvas);
        }

        public void restart(int i) {
            body = images[i];
            foreground.restart();
            background.restart();
        }

        public void stop() {
            body = null;
            foreground.stop();
            background.stop();
        }

        public void updatePhysics(double delta) {
            x += SPEED * WUNIT * delta;
            // Past the right limit, the ant moves back by that limit plus its own width, so it
            // re-enters fully off the left edge: with a unit of 10 and width 90, x = 1005 becomes
            // -85. The loop covers a step that overshoots more than once.
            while (x > 100 * WUNIT) {
                x -= (100 * WUNIT + width);
            }
            foreground.updatePhysics(delta);
            // The legs keep their own bouncing position and take the ant's x as an extra
            // horizontal offset when drawn.
            foreground.updatePosition(x);
            background.updatePhysics(delta);
            background.updatePosition(x);
        }
    }

    private class Legs extends BouncingElement {
        private float addX;
        private float adjustment;
        private final boolean isForeground;

        public Legs(boolean foreground, UIElement.Params params) {
            super(params, 10, params.area.width() / WUNIT);
            isForeground = foreground;
            addX = 0;
            setVisible(true);

            // At draw time, foreground legs are shifted left by 76% of their image width and
            // background legs are shifted right by 24%.
            if (isForeground)
                adjustment = -0.76f * image.getWidth();
            else
                adjustment = 0.24f * image.getWidth();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(image, x + addX + adjustment, y, null);
        }

        @Override
        public float getHeight() {
            return image.getHeight();
        }

        @Override
        public float getWidth() {
            return image.getWidth();
        }

        @Override
        public void restart() {
            image = isForeground ? images[3] : images[4];
        }

        @Override
        public void stop() {
            image = null;
        }

        public void updatePosition(float newX) {
            addX = newX;
        }
    }
}
