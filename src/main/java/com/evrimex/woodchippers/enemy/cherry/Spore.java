package com.evrimex.woodchippers.enemy.cherry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.GifAnimation;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.enemy.CircularEnemy;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.GeneratorEnemy;
import com.evrimex.woodchippers.enemy.tree.SporeTree;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;

import java.util.ArrayList;

/**A spore that falls to the ground, plays an animation there, and then creates a spore tree.
 *
 */
public class Spore extends CircularEnemy implements GeneratorEnemy {
    private final GifAnimation animation;

    public Spore(float startX, float startY) {
        super(Enemies.SPORE);
        //Appears at the given position and lands just below the borderline
        xInit = canvasWidth;
        x = startX - rad;
        prevX = x;
        // The landing height is 0.1 of the spore's height below the borderline.
        yInit = ObscuredSharedPreferences.INSTANCE.getBorderline() + 0.1f * height;
        y = startY + rad;
        prevY = y;
        dxInit = 0;
        dyInit = hUnit * BeaverThread.GRAVITY;
        dx = dxInit;
        dy = dyInit;
        // The spore keeps no bitmaps of its own; every frame comes from the animation.
        image = deadImage = null;
        type.stop();
        animation = new GifAnimation(50, type, false);
        backgroundDraw = true;
    }

    /**Draws the image with the enemy's paint if it is dead, without one if it isn't
     * @param canvas The canvas to draw this bitmap on.
     */
    @Override
    public void draw(Canvas canvas){
        // Images are drawn centered on x, and only a dead spore uses its paint.
        if(isDead)
            canvas.drawBitmap(currentImage, x-width*0.5f, y, paint);
        else
            canvas.drawBitmap(currentImage, x-width*0.5f, y, null);
        drawFlames(canvas);
    }
    @Override
    protected Bitmap getDeadImage() {
        return animation.getCurrentImage();
    }
    @Override
    public ArrayList<Enemy> getGeneratedEnemies() {
        ArrayList<Enemy> enemyList;
        if(!hasGenerated())
            enemyList = null;
        else {
            // The spore is removed as its tree is made, so each spore yields one tree.
            markForRemoval();
            enemyList = new ArrayList<Enemy>(1);
            enemyList.add(new SporeTree(x, y));
        }
        return enemyList;
    }

    @Override
    public boolean hasCollided(Projectile projectile) {
        // Projectiles hit the spore only while it falls; once it has landed it cannot be hit.
        if(!animation.hasStarted())
            return super.hasCollided(projectile);
        else
            return false;
    }
    @Override
    public boolean hasGenerated(){
        return animation.isFinished();
    }
    /**Moves this spore back to the right edge if it has landed, otherwise removes it
     * @param tileWidth The width of a tile in the tile grid
     * @param tileHeight The height of a tile in the tile grid
     * @param tilesWide The width of the canvas in tiles
     * @param tilesHigh The height of the canvas in tiles
     * @return The resulting tile
     */
    @Override
    public int resetLocation(int tileWidth, int tileHeight, int tilesWide, int tilesHigh) {
        // A landed spore wraps to the right edge, and one still falling is removed.
        if(animation.hasStarted())
            x = canvasWidth;
        else
            markForRemoval();
        return updateTile(tileWidth, tileHeight, tilesWide, tilesHigh);
    }

    /**Restarts this spore's images
     */
    @Override
    public void restart() {
        // restart does not call the parent, so the flame image is reloaded here.
        flame = Images.FLAME.get();
        animation.restart();
        setCurrentImage(animation.getCurrentImage());
    }

    @Override
    public void resume(long pauseTime){
        super.resume(pauseTime);
        animation.resume();
    }
    @Override
    public void stop(){
        super.stop();
        animation.stop();
    }
    @Override
    public void updatePhysics(double mult) {
        super.updatePhysics(mult);
        if(isDead && removalTime <= SystemClock.uptimeMillis())
            markForRemoval();
        //Uses the same gravity as cherryEnemy physics
        float grav = hUnit * BeaverThread.GRAVITY * CherryEnemy.GRAV_MULT;
        prevX = x;
        prevY = y;
        x += dx * mult;
        y += dy * mult;
        //Applies gravity while in the air
        if(y < yInit)
            dy += grav * mult;
        // Checking the animation keeps the landing from firing twice.
        if(y >= yInit && !animation.hasStarted() && !isDead){
            //places the spore on the ground once it has landed
            y = yInit;
            //ensures that the spore does not move while on the ground
            dx = dy = 0;
            //starts the growing animation
            animation.start();
        }
        if(animation.hasStarted()){
            setCurrentImage(animation.getCurrentImage());
            // While the animation plays, the image is drawn upward from the landing height.
            y = yInit - height;
        }
        if(isDead) {
            updateDeadEnemy();
        }
    }
}
