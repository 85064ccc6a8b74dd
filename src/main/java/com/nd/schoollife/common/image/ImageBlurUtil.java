package com.nd.schoollife.common.image;

import android.graphics.Bitmap;

/** Blurs a picture (a box blur over a copy), e.g. for a header background. */
public final class ImageBlurUtil {

    private ImageBlurUtil() {
    }

    /** A blurred copy: each pixel the average of the square of the radius around it. */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Results go to a separate array, so each average reads only source pixels and never
        // already-blurred ones.
        int[] pixels = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so a corner pixel averages fewer pixels.
                // With radius 0 or more, count is at least 1. The cost grows with (2 * radius +
                // 1)² per pixel.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(height - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(width - 1, x + radius); dx++) {
                        int p = pixels[dy * width + dx];
                        // The unsigned shift keeps alpha in 0..255. A signed shift would carry the
                        // sign bit for alpha above 127.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        count++;
                    }
                }
                // Integer division truncates each channel's average.
                out[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
