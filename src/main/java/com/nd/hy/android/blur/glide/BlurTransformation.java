package com.nd.hy.android.blur.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs a picture: each pixel becomes the mean of the square of pixels
 * within the radius around it (a box blur, run across the rows and then down the columns).
 */
public class BlurTransformation extends BitmapTransformation {

    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        // Row pass: lines have the width as length, step 1 within a row and a row start every
        // width pixels.
        blur(pixels, blurred, width, height, 1, width);
        // Column pass: this reads the row result and writes back into pixels, with step width
        // within a column and columns starting one apart.
        blur(blurred, pixels, height, width, width, 1);
        // A pooled bitmap may hold old pixels, but setPixels overwrites all of them. The output
        // keeps the input size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One pass of the box blur along lines of the given length; step moves along a line. */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // radius 2 at i = 0 covers 0..2, count 3.
                int from = Math.max(0, i - mRadius);
                int to = Math.min(length - 1, i + mRadius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int pixel = in[start + j * step];
                    // The unsigned shift keeps alpha in 0..255 instead of going negative for
                    // opaque pixels.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                int count = to - from + 1;
                // Each channel mean rounds down, so channels keep their 0..255 range. A radius of
                // 0 copies the picture.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public String getId() {
        // The radius is part of the id, so Glide caches the results of different radii separately.
        return getClass().getName() + mRadius;
    }
}
