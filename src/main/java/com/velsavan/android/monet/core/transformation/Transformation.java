package com.velsavan.android.monet.core.transformation;

import android.graphics.Bitmap;

/**
 * A change made to a decoded image before it is shown (rounding, cropping, ...).
 */
public interface Transformation {

    /**
     * outWidth and outHeight are the size wanted for the target.
     */
    Bitmap transform(Bitmap source, int outWidth, int outHeight);

    /** Names the change, so results of different changes are cached apart. */
    String getId();
}
