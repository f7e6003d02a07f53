/*
 * Each constant describes one sidekick: its base firing delay, an activation flag, the class to
 * build by name, its tutorial text and the drawable resources it draws with. The tutorial string
 * is resolved through BeaverApp.getContext() when the enum is first loaded, so that context must
 * be ready by then. Images and sizes are loaded lazily through ImageHandler and cached per
 * constant, and stop() frees the bitmaps until the next access.
 */
package com.evrimex.woodchippers.data;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.sidekick.ArmyAnts;
import com.evrimex.woodchippers.sidekick.BabyBeaver;
import com.evrimex.woodchippers.sidekick.Factory;
import com.evrimex.woodchippers.sidekick.NullSidekick;
import com.evrimex.woodchippers.sidekick.Penguin;

public enum Sidekicks implements ImageSet {
    /**
     * Arguments are base firing delay, activated flag, class name, tutorial string id, then
     * images. An image's place in that trailing list is its id for get(int) and
     * getDimensions(int).
     */
    PENGUIN(4000, false, Penguin.class.getName(), R.string.penguin_tutorial, R.drawable.sidekick_penguin_stand, R.drawable.sidekick_penguin_slide, R.drawable.sidekick_penguin_arm),
    FACTORY(15000, true, Factory.class.getName(), R.string.factory_tutorial, R.drawable.sidekick_factory_full, R.drawable.sidekick_factory_empty, R.drawable.sidekick_factory_full_flash),
    ARMY_ANTS(2000, false, ArmyAnts.class.getName(), R.string.ants_tutorial, R.drawable.sidekick_ant_one, R.drawable.sidekick_ant_two, R.drawable.sidekick_ant_three, R.drawable.sidekick_ant_front, R.drawable.sidekick_ant_back),
    BABY_BEAVER(30000, true, BabyBeaver.class.getName(), R.string.baby_beaver_tutorial, R.drawable.sidekick_baby_full, R.drawable.sidekick_baby_empty, R.drawable.sidekick_factory_full_flash, R.drawable.sidekick_baby_sleep, R.drawable.sidekick_baby_body, R.drawable.sidekick_baby_arm),
    /**
     * NULL_SIDEKICK lists no images, and its delay of 0 stays 0 after scaling.
     */
    NULL_SIDEKICK(0, false, NullSidekick.class.getName(), R.string.null_tutorial);
    public final boolean isActivated;
    public final String className;

    private final int firingDelay;
    private final String skIntro;
    /**
     * A mutable cache shared by every user of the constant, since each enum constant is a single
     * instance.
     */
    private Bitmap[] images;
    private Point[] dimensions;
    private int[] resIDs;

    Sidekicks(int delay, boolean state, String name, int intro, int... ids) {
        firingDelay = delay;
        isActivated = state;
        resIDs = ids;
        images = null;
        className = name;
        skIntro = BeaverApp.getContext().getResources().getString(intro);
    }

    public int getFiringDelay() {
        // Divides by one plus the sidekick firing-rate upgrade and truncates: PENGUIN's 4000 with
        // a multiplier of 1.0 gives 2000.
        return (int) (firingDelay / (1 + Upgrades.Values.CHARACTER_FIRING_RATE_SIDEKICK.getMultiplier()));
    }

    public String getIntro() {
        return skIntro;
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#get()
	 */
    @Override
    public Bitmap get() {
        // Fills the cache first so ImageHandler is always handed loaded bitmaps.
        if (images == null) getAll();
        return ImageHandler.get(this, resIDs, images);
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#get(int)
	 */
    @Override
    public Bitmap get(int id) {
        if (images == null) getAll();
        return ImageHandler.get(this, resIDs, images, id);
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getAll()
	 */
    @Override
    public Bitmap[] getAll() {
        return images == null ? (images = ImageHandler.getAll(this, resIDs, images)) : images;
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getDimensions(int)
	 */
    @Override
    public int[] getDimensions(int id) {
        // Sizes are cached apart from the bitmaps and are kept after stop().
        if (dimensions == null) dimensions = ImageHandler.getDimensions(this, resIDs);
        return new int[] {dimensions[id].x, dimensions[id].y};
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getLength()
	 */
    @Override
    public int getLength() {
        return dimensions == null ? (dimensions = ImageHandler.getDimensions(this, resIDs)).length : dimensions.length;
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getRotatedDimensions(int, int)
	 */
    @Override
    public int[] getRotatedDimensions(int id, int rotation) {
        return ImageHandler.getRotatedDimensions(this, resIDs, id, rotation);
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#getRotatedImage(int, int)
	 */
    @Override
    public Bitmap getRotatedImage(int id, int rotation) {
        return ImageHandler.getRotatedImage(this, resIDs, id, rotation);
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#restart()
	 */
    @Override
    public Bitmap[] restart() {
        // Reloads the bitmaps after stop(); otherwise it returns the cached array.
        return getAll();
    }

    /* (non-Javadoc)
	 * @see com.evrimex.woodchippers.data.ImageSet#stop()
	 */
    @Override
    public void stop() {
        // Releases the bitmaps through ImageHandler and clears the reference so the next access
        // reloads them.
        ImageHandler.stop(images);
        images = null;
    }
}
