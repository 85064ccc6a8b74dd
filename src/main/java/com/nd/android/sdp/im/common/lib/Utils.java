package com.nd.android.sdp.im.common.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the IM common library.
 */
public final class Utils {

    /** The longest side a sent picture keeps. */
    private static final int MAX_SIDE = 1920;
    /**
     * Used for both formats; PNG compression ignores the quality value.
     */
    private static final int JPEG_QUALITY = 85;

    private Utils() {
    }

    /**
     * Writes the picture at src to dst, halved until its longest side is at most 1920 px; a PNG stays
     * a PNG, anything else becomes a JPEG.
     */
    public static void scaleImage(Context context, String src, String dst) throws ScaleException {
        if (src == null || !new File(src).isFile()) {
            throw new ScaleException("no such file: " + src);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the size and type, without pixels, to choose the sample size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not a picture: " + src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits. 5000 px tries 1, 2 and 4 and stops
        // at 1250. 3900 px stops at 4, giving 975, because 3900 / 2 = 1950 is still over 1920.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new ScaleException("not a picture: " + src);
        }
        // The type comes from the bounds pass. Anything that is not PNG, GIF included, is written
        // as JPEG.
        boolean png = "image/png".equals(bounds.outMimeType);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            // The ScaleException thrown here is not an IOException, so it passes the catch
            // unchanged.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new ScaleException("could not write " + dst);
            }
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        } finally {
            // Runs on every path, so the bitmap is recycled even when writing fails.
            bitmap.recycle();
        }
    }
}
