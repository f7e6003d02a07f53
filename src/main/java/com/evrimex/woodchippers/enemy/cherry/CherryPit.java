package com.evrimex.woodchippers.enemy.cherry;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.CircularEnemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**A pit spat out by SPITTING_CHERRY that moves horizontally from where it was spat.
 *
 */
public class CherryPit extends CircularEnemy {
    public CherryPit(float startX, float startY) {
        super(Enemies.CHERRY_PIT);
        //Appears where the spitting cherry is
        xInit = startX - rad;
        x = xInit;
        prevX = x;
        y = startY + rad;
        prevY = y;
        dy = 0;
        //dx is determined from the basic stage speed
        dx = type.dx * ObscuredSharedPreferences.INSTANCE.getWUnit();

        //Image initializer
        restart();
    }

    /**@return The current canvas x coordinate of the cherry pit's collision center*/
    @Override
    public float getColX() {
        // The collision center sits 0.619 of the width right of x, so a 42-wide pit collides at x
        // + 26.
        return x + 0.61904764f * width;
    }

    /**Removes this cherry pit upon leaving the screen
     * @param tileWidth The width of a tile in the tile grid
     * @param tileHeight The height of a tile in the tile grid
     * @param tilesWide The width of the canvas in tiles
     * @param tilesHigh The height of the canvas in tiles
     * @return The resulting tile
     */
    @Override
    public int resetLocation(int tileWidth, int tileHeight, int tilesWide, int tilesHigh) {
        // Any reset removes the pit, so pits never wrap back to the right edge.
        markForRemoval();
        return updateTile(tileWidth, tileHeight, tilesWide, tilesHigh);
    }
    /**Restarts this cherry pit's images
     */
    @Override
    public void restart() {
        Bitmap[] images = type.restart();
        image = images[0];
        deadImage = images[1];

        // Image setup lives in restart, which the constructor calls.
        setCurrentImage(image);
        if(isDead){
            setCurrentImage(getDeadImage());
        }
    }

    /**A cherry pit only moves horizontally
     * @param mult constant used by the physics engine
     */
    @Override
    public void updatePhysics(double mult) {
        // There is no gravity: y never changes after construction, and only x moves.
        updateFire();
        if(isDead && removalTime <= SystemClock.uptimeMillis())
            markForRemoval();
        prevX = x;
        x += dx * mult;
        if(isDead) {
            updateDeadEnemy();
        }
    }
}
