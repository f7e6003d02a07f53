/*
 * A target enemy that spawns at a random spot in the upper middle of the screen with zero starting
 * speed. Its hitbox is the type's fractional rectangle scaled to the sprite size. Hits are tested
 * as a box-against-box overlap. While the target is alive, an indicator arrow is drawn and updated
 * alongside it. Its tile is chosen by screen column alone.
 */
package com.evrimex.woodchippers.enemy.target;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.ui.IndicatorArrow;
import com.evrimex.woodchippers.ui.UIElement;

public class TargetEnemy extends Enemy {

    protected final RectF hitbox;

    protected final IndicatorArrow arrow; //drawn and updated while the target is alive

    public TargetEnemy(Enemies enemyType){
        super(enemyType);
        // The type's hitbox is copied before scaling, so the shared rectangle stays fractional;
        // with left .25 and width 80, the box starts 20 px right of x.
        hitbox = new RectF(type.hitbox);
        hitbox.left *= width;
        hitbox.right *= width;
        hitbox.top *= height;
        hitbox.bottom *= height;

        // x falls between a quarter and three quarters of the width (200 to 600 on an 800 px
        // canvas), and y falls between an eighth and three eighths of the height.
        xInit = canvasWidth/4 + (float)(Math.random()* canvasWidth/2);
        x = xInit;
        yInit = canvasHeight/8 + (float)(Math.random()* canvasHeight/4);
        y = yInit;
        prevX = x;
        prevY = y;
        dxInit = 0;
        dx = dxInit;
        dyInit = 0;
        dy = dyInit;

        // The arrow gets a box covering the sprite at its spawn position.
        arrow = new IndicatorArrow(
                new RectF(
                        x,
                        y,
                        x+width,
                        y+height),
                UIElement.Alignment.left);
    }

    @Override
    public void draw(Canvas canvas){
        if(isDead){
            canvas.drawBitmap(currentImage, x, y, paint);
        }
        else{
            canvas.drawBitmap(currentImage, x, y, null);
        }
        drawFlames(canvas);
        if(!isDead) {
            arrow.draw(canvas);
        }
    }

    @Override
    protected float[] getCanvasCoordinates(Point p) {

        float[] point = new float[2];
        point[0] = p.x;
        point[1] = p.y;

        // Offsets are only translated by the top-left corner, with no rotation.
        point[0] += x;
        point[1] += y;

        return point;
    }

    @Override
    public float getColX() {
        // The midpoint of the hitbox's left and right edges, in canvas coordinates.
        return (x + hitbox.left + x + hitbox.right)/2;
    }

    @Override
    public float getColY() {
        return (y + hitbox.top + y + hitbox.bottom)/2;
    }

    @Override
    public boolean hasCollided(Projectile expl) {
        float expPosX = expl.getColX();
        float expPosY = expl.getColY();
        float expRad = expl.getRad();
        // The projectile circle is treated as its bounding square, so a circle near a corner can
        // count as a hit even when it doesn't touch the box.
        return (expPosY-expRad <= y + hitbox.bottom) &&
                expPosX + expRad >= x + hitbox.left &&
                expPosX - expRad <= x + hitbox.right &&
                expPosY + expRad >= y + hitbox.top;
    }

    @Override
    public boolean isOffscreen() {
        // Only leaving past the left edge counts as offscreen.
        return x + hitbox.right < 0;
    }

    @Override
    public void updatePhysics(double physDx){
        super.updatePhysics(physDx);
        if(isDead && removalTime <= SystemClock.uptimeMillis()){
            markForRemoval();
        }
        if(isDead){
            updateDeadEnemy();
        }
        else{
            arrow.updatePhysics(physDx);
        }
    }

    /**
     * Returns the tile on which the target is located
     * @return tile number.
     */
    @Override
    public int updateTile(int tileWidth, int tileHeight, int numTilesX, int numTilesY) {
        if(isDead){
            tileNumber = -1;
            return tileNumber;
        }
        // x is cast before the division, so x 450 with tileWidth 200 gives column 2. The result is
        // then clamped to 0 through numTilesX-1.
        int tileX = (int)x/tileWidth;
        if(tileX < 0){
            tileX = 0;
        }
        if(tileX > numTilesX-1){
            tileX = numTilesX-1;
        }
        tileNumber = tileX;
        // Note that tileNumber is actually the x-coordinate of the tile.
        return tileNumber;
    }
}
