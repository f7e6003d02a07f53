package com.evrimex.woodchippers.enemy.cherry;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.CircularEnemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**Handles updating a jumping cherry's position and images
 */
public abstract class CherryEnemy extends CircularEnemy {
    /**
     * The bonus gravity multiplier that is used in calculations involving cherry jumps.
     */
    public static final float GRAV_MULT = 6;
    /**
     * The amount of time a cherry waits on the ground between jumps.
     */
    public static final int STOP_TIME = 500;
    /**
     * The average horizontal speed of the cherry, including its stops on the ground.
     */
    protected final float averageSpeed;
    /**
     * The horizontal speed that this cherry travels at.
     */
    protected final float speed;
    /**
     * The lowest and highest jump limits of the cherry
     */
    protected final float yMin, yMax;
    protected Bitmap jumpImage, deadJumpImage;
    /**
     * The time after which this enemy should resume moving.
     */
    protected long resumeMovementTime;

    /**
     * Creates a CherryEnemy on the ground at the right edge of the screen.
     *
     * @param t This enemy's type id.
     */
    public CherryEnemy(Enemies t) {
        super(t);
        currentImage = image;
        jumpImage = type.get(2);
        deadJumpImage = type.get(3);
        xInit = canvasWidth;
        x = xInit;
        yInit = ObscuredSharedPreferences.INSTANCE.getBorderline() - height;
        y = yInit;
        prevX = x;
        prevY = y;
        dxInit = 0;
        dyInit = 0;
        dx = dxInit;
        dy = dyInit;
        speed = type.dx * ObscuredSharedPreferences.INSTANCE.getWUnit();

        resumeMovementTime = SystemClock.uptimeMillis();

        //Estimates the average horizontal speed from a jump of average height
        yMin = canvasHeight / 4;
        // A jump rises between height and height plus (yMax - yMin) above the ground.
        yMax = yInit - height;
        // This is the time in ms to rise to the average goal and fall back. A goal of 200 with grav
        // 400 takes 2 * sqrt(1) = 2 s = 2000 ms. With the 500 ms stop, averageSpeed is speed * 2000
        // / 2500, four fifths of speed.
        float goal = height + (yMax - yMin) / 2, grav = hUnit * BeaverThread.GRAVITY * GRAV_MULT,
                averageJumpTime = 2 * (float) Math.sqrt(2 * goal / grav) * 1000;
        averageSpeed = speed * averageJumpTime / (STOP_TIME + averageJumpTime);
    }

    @Override
    protected Bitmap getDeadImage() {
        // The dead image matches the pose: a standing cherry uses deadImage, a jumping one uses
        // deadJumpImage.
        return currentImage == image || currentImage == deadImage ? deadImage : deadJumpImage;
    }

    @Override
    public float getTimeRemaining() {
        // x + rad of 300 at an averageSpeed of -100 gives 3. The result is positive only while
        // averageSpeed is negative.
        return isDead ? 0 : (x + rad) / -averageSpeed;
    }

    /**
     * Call this to restart an enemy that has been paused. Restarts the enemy's bitmaps.
     */
    @Override
    public void restart() {
        Bitmap[] images = type.restart();
        image = images[0];
        deadImage = images[1];
        jumpImage = images[2];
        deadJumpImage = images[3];

        if(dx == 0)
            setCurrentImage(image);
        else
            setCurrentImage(jumpImage);
        if (isDead)
            setCurrentImage(getDeadImage());
    }

    /**
     * Resumes a paused enemy, adjusting its internal times to omit the
     * length of the pause.
     *
     * @param pauseTime The length of time the game was paused.
     */
    @Override
    public void resume(long pauseTime) {
        super.resume(pauseTime);
        // Shifting the ground wait keeps a pause from shortening the stop between jumps.
        resumeMovementTime += pauseTime;
    }

    /**
     * Can be called externally when CherryEnemy should free its memory
     */
    @Override
    public void stop() {
        // restart must reload the bitmaps before the next draw.
        image = null;
        deadImage = null;
        jumpImage = null;
        deadJumpImage = null;
        currentImage = null;
        type.stop();
    }

    /**
     * Moves a cherry according to the physics engine.
     * Possibly marks a dead enemy for removal.
     *
     * @param mult constant used by the physics engine
     */
    @Override
    public void updatePhysics(double mult) {
        super.updatePhysics(mult);
        if (isDead && removalTime <= SystemClock.uptimeMillis())
            markForRemoval();
        float grav = hUnit * BeaverThread.GRAVITY * GRAV_MULT;
        // Exact comparison works because landing snaps y back to yInit.
        if (y == yInit) {
            //Checks if the enemy has not started moving yet
            if (resumeMovementTime > SystemClock.uptimeMillis())
                return;
            else if (!isDead) {
                dx = speed;
                //Jumps to a random height within the jump range
                float range = yMax - yMin,
                        goal = height + (float) Math.random() * range;
                // This is the launch speed that peaks at goal under grav: grav 400 and goal 200
                // give dy -400.
                dy = (float) -Math.sqrt(2 * grav * goal);
                setCurrentImage(jumpImage);
            }
        }
        prevX = x;
        prevY = y;
        x += dx * mult;
        y += dy * mult;
        //Applies gravity while in the air
        if (y < yInit)
            dy += grav * mult;
        // Dead cherries are not snapped to the ground and keep their motion.
        if (y > yInit && !isDead) {
            //places the enemy back on the ground if it has finished its jump
            y = yInit;
            //ensures that the enemy does not move while on the ground
            dx = dy = 0;
            //restarts the freeze timer
            resumeMovementTime = SystemClock.uptimeMillis() + STOP_TIME;
            setCurrentImage(image);
        }
        if (isDead) {
            updateDeadEnemy();
        }
    }
}
