package com.nd.sdp.cs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scales a picture down to fit width x height (0: that side is free) before its upload.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The path of a scaled JPEG copy in the app's cache; null when the file is no picture or
     * needs no scaling (the caller then uploads the file itself).
     */
    public static String compressPicture(Context context, String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Not decodable as a picture, so the caller uploads the file as it is.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float scale = 1f;
        // Example: 4000x3000 into 1000x1000. The width gives 0.25, then 3000*0.25=750 fits the
        // height, so the result is 1000x750. The height is checked after the width scale, so the
        // smaller scale wins.
        if (width > 0 && bounds.outWidth > width) {
            scale = (float) width / bounds.outWidth;
        }
        if (height > 0 && bounds.outHeight * scale > height) {
            scale = (float) height / bounds.outHeight;
        }
        // Never scales up: an image that already fits returns null.
        if (scale >= 1f) {
            return null;
        }
        // Decoded at full size and only then scaled.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bounds.outWidth * scale)),
                Math.max(1, Math.round(bounds.outHeight * scale)), true);
        // The same source name always maps to the same cache file, which each call overwrites.
        File out = new File(context.getCacheDir(), "cs_compress_" + new File(path).getName() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // The copy is JPEG at quality 90, whatever the source format.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
