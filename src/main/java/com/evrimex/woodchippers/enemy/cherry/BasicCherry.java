package com.evrimex.woodchippers.enemy.cherry;

import android.graphics.Bitmap;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**An enemy class representing the basic cherry enemy, the standard jumping cherry.
 *
 */
public class BasicCherry extends CherryEnemy{
    /**The image used while the cherry drops straight down*/
    private Bitmap dropImage;

    public BasicCherry(){
        super(Enemies.BASIC_CHERRY);
    }

    /**Constructor for BasicCherries created at a given position.
     * @param startX The horizontal position for the new BasicCherry
     * @param startY The vertical position for the new BasicCherry
     */
    public BasicCherry(float startX, float startY){
        super(Enemies.BASIC_CHERRY);
        xInit = startX;
        x = xInit;
        prevX = x;
        y = startY;
        prevY = y;
        //Begins moving straight down
        dy = hUnit * BeaverThread.GRAVITY;
        restart();
    }

    /**@return The current canvas y coordinate of the cherry's collision center*/
    @Override
    public float getColY() {
        // A dropping cherry's collision center sits rad above the bottom of its image.
        return currentImage == dropImage ? y + height - rad : super.getColY();
    }

    /**@return The dead cherry image to draw to the canvas*/
    @Override
    protected Bitmap getDeadImage() {
        //A dropping cherry keeps its drop image
        return currentImage == dropImage ? currentImage : super.getDeadImage();
    }

    /**Moves the BasicCherry back to the right edge if its starting height is above the ground,
     * otherwise defers to the parent
     * @param tileWidth The width of a tile in the tile grid
     * @param tileHeight The height of a tile in the tile grid
     * @param tilesWide The width of the canvas in tiles
     * @param tilesHigh The height of the canvas in tiles
     * @return The resulting tile
     */
    @Override
    public int resetLocation(int tileWidth, int tileHeight, int tilesWide, int tilesHigh) {
        // Only a cherry resting above the ground line wraps back to the right edge; grounded ones
        // follow the parent's rule.
        if(yInit < ObscuredSharedPreferences.INSTANCE.getBorderline() - height) {
            x = canvasWidth;
            return updateTile(tileWidth, tileHeight, tilesWide, tilesHigh);
        }
        else
            return super.resetLocation(tileWidth, tileHeight, tilesWide, tilesHigh);
    }

    /**Restarts this cherry's images
     */
    @Override
    public void restart() {
        Bitmap[] images = type.restart();
        image = images[0];
        deadImage = images[1];
        jumpImage = images[2];
        deadJumpImage = images[3];
        dropImage = images[4];

        // The image follows motion. A still cherry shows the standing image, vertical-only motion
        // shows the drop image, and anything else shows the jump image. A dead cherry then takes
        // the matching dead image.
        if(dx == 0 && dy == 0)
            setCurrentImage(image);
        else if(dx == 0)
            setCurrentImage(dropImage);
        else
            setCurrentImage(jumpImage);

        if(isDead){
            setCurrentImage(getDeadImage());
        }
    }

    /**Can be called externally when BasicCherry should free its memory
     */
    @Override
    public void stop() {
        // restart must run before this cherry is drawn again.
        dropImage = null;
        super.stop();
    }
}
