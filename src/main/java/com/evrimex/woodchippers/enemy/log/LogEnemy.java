package com.evrimex.woodchippers.enemy.log;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Logs enter at the right edge, spin, and fall in an arc; collisions are tested in the log's
 * unrotated frame.
 */
public abstract class LogEnemy extends Enemy {
    protected float rad; //Should be half of the diagonal of the log
    //The below should both be in degrees
    protected float angle; //should be relative to the positive x axis
    protected float rotSpeed; //Positive is counter-clockwise

    protected Matrix rotMatrix;

    public LogEnemy(Enemies enemyType){
        super(enemyType);
        // Half the diagonal covers the sprite at any angle, e.g. width 30 and height 40 give rad
        // 25.
        rad = (float)Math.sqrt(width * width + height * height) / 2;
        // Starting angle falls in [0, 180) degrees and spin in [90, 210) degrees per unit of
        // physDx.
        angle = (float)(Math.random()*180);
        rotSpeed = (float)((Math.random()*120) + 90);
        rotMatrix = new Matrix();

        xInit = canvasWidth;
        x = xInit;
        // Spawn height lies in the middle half, e.g. canvasHeight 800 gives 200 to 600.
        yInit = (canvasHeight/4) + (float)(Math.random() * (canvasHeight/2));
        y = yInit;
        prevX = x;
        prevY = y;
        dxInit = type.dx * ObscuredSharedPreferences.INSTANCE.getWUnit();
        dx = dxInit;

        //Time the log takes to cross the screen
        float testDx = canvasWidth/-dx;
        float testVY = (float)Math.sqrt(y * 2 * BeaverThread.GRAVITY * hUnit);
        //Lowest target y reachable within that time
        float minValue = (BeaverThread.GRAVITY * hUnit * .5f * testDx * testDx) - testVY * testDx + y;
        // The landing target is never above the top quarter.
        if(minValue < canvasHeight/4){
            minValue = canvasHeight/4;
        }
        float randomRange = (canvasHeight/4) * 3 - minValue;
        // The target is picked uniformly between minValue and three quarters of the height.
        float yMax = (canvasHeight/4) * 3 - (float)(Math.random() * randomRange);
        float newDy = yMax - y - (BeaverThread.GRAVITY * hUnit * .5f * testDx * testDx);
        // dy is chosen so that y + dy*t + g*t*t/2 equals yMax when t is testDx.
        dyInit = newDy/testDx;
        dy = dyInit;
    }

    @Override
    public void draw(Canvas canvas) {
        // Android rotates clockwise on screen for positive degrees, so the angle is negated to
        // keep positive counter-clockwise.
        rotMatrix.setRotate(-angle, x, y);
        // The offset puts the bitmap's center on (x, y) before the rotation about (x, y).
        rotMatrix.preTranslate(x-width*.5f, y-height*.5f);

        if(isDead){
            canvas.drawBitmap(currentImage, rotMatrix, paint);
        }
        else{
            canvas.drawBitmap(currentImage, rotMatrix, null);
        }

        drawFlames(canvas);
    }

    @Override
    protected float[] getCanvasCoordinates(Point p) {

        float[] point = new float[2];

        point[0] = p.x;
        point[1] = p.y;
        //Rotate the point about the center of the collision box,
        //then move it to the log's position
        rotMatrix.setRotate(-angle, colWidth/2, colHeight/2);
        rotMatrix.mapPoints(point);
        point[0] += x - colWidth/2;
        point[1] += y - colHeight/2;

        return point;
    }

    @Override
    public float getColX() {
        return x;
    }

    @Override
    public float getColY() {
        return y;
    }

    public float getRad() {
        return rad;
    }

    @Override
    public boolean hasCollided(Projectile expl) {
        float expPosX = expl.getColX();
        float expPosY = expl.getColY();
        float expRad = expl.getRad();

        float[] temp = new float[4];
        temp[0] = expPosX;
        temp[1] = expPosY;
        temp[2] = expl.getPrevX();
        temp[3] = expl.getPrevY();

        // Rotating by +angle undoes the drawn rotation, so the log becomes an axis-aligned box
        // centered on (x, y).
        rotMatrix.setRotate(angle, x, y);
        rotMatrix.mapPoints(temp);

        expPosX = temp[0] - x;
        expPosY = temp[1] - y;
        // The previous projectile position is measured from the log's previous center.
        float prevX = temp[2] - this.prevX;
        float prevY = temp[3] - this.prevY;

        //The center of the log is the origin, so logW and logH are half extents
        float logW = .5f * colWidth;
        float logH = .5f * colHeight;

        // The comparisons use <=, so a projectile just touching an edge counts as outside.
        boolean isLeftOf = expPosX + expRad <= -logW;
        boolean wasLeftOf = prevX + expRad <= -logW;
        boolean isRightOf = expPosX - expRad >= logW;
        boolean wasRightOf = prevX - expRad >= logW;

        boolean isAbove = expPosY + expRad <= -logH;
        boolean wasAbove = prevY + expRad <= -logH;
        boolean isBelow = expPosY - expRad >= logH;
        boolean wasBelow = prevY - expRad >= logH;

        //Not outside on any side means we're overlapping the log
        boolean collision = !(isLeftOf || isRightOf || isAbove || isBelow);

        //If we're in the log, say so right away
        if(collision){
            return true;
        }

        //If the projectile is and was outside on the same side, it can't have crossed the log
        else if(isLeftOf && wasLeftOf || isRightOf && wasRightOf || isAbove && wasAbove ||
                isBelow && wasBelow){
            return false;

        }
        //Movement parallel to an axis is treated as a collision
        else if(expPosX - prevX == 0
                || expPosY - prevY == 0){
            return true;
        }
        else {
            float m = (expPosY - prevY) / (expPosX - prevX);
            float b = expPosY - m * expPosX;

            //Flip the projectile so its path has a negative slope and a positive intercept

            if (m > 0) {
                m *= -1;
                expPosX *= -1;
            }

            if (b < 0) {
                b *= -1;
                expPosX *= -1;
                expPosY *= -1;
            }

            //Intercept of the line with the same slope through the log's corner
            float logB = logH - m * logW;

            // A path whose intercept lies below the corner line's passes through the box.
            if (logB > b) {
                return true;
            } else {
                //take the negative reciprocal of the slope to find the closest point
                float pe = -1 / m;
                float pb = expPosY - pe * expPosX;
                //at closest point, our two lines are equal, and thus
                //me * x + be = ml * x + bl, yielding
                float closestX = (pb - logB) / (m - pe);
                float closestY = pe * closestX + pb;

                //pythagorean theorem, then compare to determine collision
                closestX -= expPosX;
                closestY -= expPosY;
                // Squared distances are compared, so no square root is needed.
                float shrtDstsq = closestX*closestX + closestY*closestY;
                float expRadsq = expRad*expRad;

                return shrtDstsq <= expRadsq;
            }
        }

    }

    @Override
    public boolean isOffscreen() {
        // Only the left and bottom edges count, so a log arcing above the top stays alive.
        return x + rad < 0 || y - rad > canvasHeight;
    }

    @Override
    public void updatePhysics(double physDx){
        super.updatePhysics(physDx);
        if(isDead && removalTime <= SystemClock.uptimeMillis()){
            markForRemoval();
        }
        // The old position is saved before moving, so hasCollided can see the step just taken.
        prevX = x;
        prevY = y;
        x += dx * physDx;
        // y and dy only change once the log is at or left of the right edge.
        if(x <= canvasWidth){
            y += dy * physDx;
        }
        angle += rotSpeed * physDx;
        // A single subtraction keeps angle under 360 only while one step adds less than 360.
        if(angle > 360){
            angle -= 360;
        }
        if(x <= canvasWidth){
            dy += hUnit * BeaverThread.GRAVITY * physDx;
        }
        if(isDead){
            updateDeadEnemy();
        }
    }

    /**
     * Returns the tile on which the log is located
     * @return tile number.
     */
    @Override
    public int updateTile(int tileWidth, int tileHeight, int numTilesX, int numTilesY) {
        // Dead logs report tile -1, so they belong to no tile.
        if(isDead){
            tileNumber = -1;
            return tileNumber;
        }
        // The cast applies to x before the division, and the clamps below keep the result in
        // range.
        int tileX = (int)x/tileWidth;
        if(tileX < 0){
            tileX = 0;
        }
        if(tileX > numTilesX-1){
            tileX = numTilesX-1;
        }
        int tileY = (int)y/tileHeight;
        if(tileY < 0){
            tileY = 0;
        }
        if(tileY > numTilesY-1){
            tileY = numTilesY-1;
        }
        // Tiles are numbered row by row, e.g. numTilesX 4, tileX 2 and tileY 1 give 6.
        tileNumber = tileY*numTilesX + tileX;
        return tileNumber;
    }
}
