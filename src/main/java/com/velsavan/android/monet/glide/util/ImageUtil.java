package com.velsavan.android.monet.glide.util;

import android.graphics.Point;

/**
 * Limits of decoded images.
 */
public final class ImageUtil {

    /** The largest side a decoded bitmap may have (the usual GL texture limit). */
    public static final int MAX_SIDE = 4096;

    private ImageUtil() {
    }

    /**
     * The wanted size scaled down, keeping its ratio, so that neither side is over MAX_SIDE;
     * sizes that fit (and Glide's "original size", below 0) are left as they are.
     */
    public static Point getSafeSize(int width, int height) {
        int larger = Math.max(width, height);
        if (larger <= MAX_SIDE) {
            return new Point(width, height);
        }
        // For 8192 x 2048 the scale is 0.5, which gives 4096 x 1024.
        float scale = (float) MAX_SIDE / larger;
        // max(1, ...) keeps a very thin side from rounding down to 0.
        return new Point(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }
}
