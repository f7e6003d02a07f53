package com.evrimex.woodchippers.data;

import android.graphics.Bitmap;

public interface ImageSet
{
    public Bitmap get();

    public Bitmap get(int index);

    public Bitmap[] getAll();

    /**
     * Returns {width, height} of the image at index after scaling, without decoding its pixels.
     */
    public int[] getDimensions(int index);

    public int getLength();

    public int[] getRotatedDimensions(int index,int degrees);

    public Bitmap getRotatedImage(int index,int degrees);

    /**
     * Reload all images if they were stopped. Return and save a copy of the
     * result.
     * 
     * @return the loaded set of bitmaps.
     */
    public Bitmap[] restart();

    /**
     * Unload unused images.
     */
    public void stop();
}
