package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photos made ready for upload: turned upright by their EXIF orientation, and copies scaled down
 * to at most MAX_SIDE pixels, both written into the app's cache folder.
 */
public final class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /**
     * @return the path of an upright copy when the photo's EXIF says it is turned, else path
     */
    public static String checkImageDegree(Context context, String path) {
        int degree;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation value, mirrored ones included, counts as upright.
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degree = 0;
        }
        // Decoded only when a turn is needed; a failed decode also returns the path unchanged.
        Bitmap bitmap = degree == 0 ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        String upright = write(context, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true),
                "upright_", path);
        return upright == null ? path : upright;
    }

    /**
     * A copy of the photo scaled down to at most MAX_SIDE pixels on its longer side; with needTemp
     * a copy is made even when the photo is small enough.
     *
     * @return the copy's path, or "" when no copy was made (the photo is used as it is)
     */
    public static String compressImageByPixel(Context context, String path, boolean needTemp) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // An unreadable file gives no bounds and is used as it is.
        if (longer <= 0 || (longer <= MAX_SIDE && !needTemp)) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halves while the halved side stays at least MAX_SIDE: 4000 decodes at 1/2 to 2000, since
        // 1/4 would be only 1000.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // Keeps the aspect ratio: 2000x1500 becomes 1280x960; a side never drops below 1
            // pixel.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * MAX_SIDE / side),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / side), true);
        }
        String copy = write(context, bitmap, "scaled_", path);
        return copy == null ? "" : copy;
    }

    private static String write(Context context, Bitmap bitmap, String prefix, String path) {
        // The nanoTime part keeps copies of the same file from overwriting each other.
        File file = new File(context.getCacheDir(), prefix + System.nanoTime() + "_" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90 whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            // Null on a failed write; both callers then fall back.
            return null;
        }
    }
}
