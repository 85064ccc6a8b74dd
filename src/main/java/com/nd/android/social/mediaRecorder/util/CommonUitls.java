/*
 * Provides SDK-level checks, a helper that finds the Activity behind a Context, and a loader that
 * decodes an image file into a size-bounded Bitmap or Base64 text. The load path runs getBase64
 * into the public getBitmapFromFile, which reads only the bounds first, lets getSquare fill in any
 * missing target side, and picks a subsampling factor with calculateInSampleSize. The private
 * getBitmapFromFile then decodes the pixels, retrying on OutOfMemoryError, and bmpScale fits the
 * result to the target. The public and private loaders share one BitmapFactory.Options object
 * across both decode passes.
 */
package com.nd.android.social.mediaRecorder.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class CommonUitls {
    public CommonUitls() {
    }
    
    /**
     * 是否使用Camera2
     * 三星设备不使用Camera2
     */
    public static boolean isUseCamera2() {
        // Needs API 21 or higher and rejects any device whose brand or manufacturer string
        // contains lowercase "samsung"; String.contains is case-sensitive.
        return Build.VERSION.SDK_INT >= 21
                && !Build.BRAND.contains("samsung")
                && !Build.MANUFACTURER.contains("samsung");
    }
    
    public static boolean isSdkOver23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Get activity from context object
     * 
     * @param context
     *            the context to unwrap
     * @return object of Activity or null if it is not Activity
     */
    public static Activity getActivity(Context context) {
        Activity res = null;
        // Follows getBaseContext down the wrapper chain until it finds an Activity; a null context
        // or a non-wrapper base ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                res = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return res;
    }
    
    /**
     * maxWidth or maxHeight of zero or less means "derive from the other side or the file" (see
     * getSquare); returns null when decoding yields no bitmap, and throws FileNotFoundException
     * when the file cannot be opened.
     */
    public static String getBase64(String filePath, int maxWidth, int maxHeight) throws FileNotFoundException{
        File file = new File(filePath);
        String res = null;
        Bitmap bmp = getBitmapFromFile(file, maxWidth, maxHeight);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        if (bmp == null){
            return res;
        }
        // PNG is lossless, so the quality value 100 has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bout);
        byte[] data = bout.toByteArray();
        try {
            res = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError while encoding, re-encodes as JPEG at quality 50 to get a
            // smaller byte array; a second OutOfMemoryError from this branch reaches the caller.
            bout = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, bout);
            data = bout.toByteArray();
            res = Base64.encodeToString(data, Base64.DEFAULT);
            Logger.w("Utils", "Out of memory error catched");
        } finally{
            try {
                bout.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return res;
    }
    
    public static Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass sets only outWidth and outHeight and allocates no pixels; its stream is
        // closed before the second pass opens a new one.
        options.inJustDecodeBounds = true;
        FileInputStream boundsIn = new FileInputStream(file);
        try {
            BitmapFactory.decodeStream(boundsIn, null, options);
        } finally {
            closeStream(boundsIn);
        }
        // getSquare returns a separate Options object that only carries the target size in
        // outWidth and outHeight.
        BitmapFactory.Options tmp = getSquare(options, reqWidth, reqHeight);

        int w = tmp.outWidth;
        int h = tmp.outHeight;

        // Compares the real bounds with the target, e.g. 4000x3000 into 1000x750 gives
        // round(3000/750)=4 and round(4000/1000)=4, so inSampleSize is 4.
        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        Bitmap result = getBitmapFromFile(file, w, h, options);
        return result;
    }
    
    private static Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight, BitmapFactory.Options options)
            throws FileNotFoundException {
        Bitmap result = null;
        try {
            // Turns off density scaling so that the decoded size depends only on inSampleSize.
            options.inScaled = false;
            FileInputStream in = new FileInputStream(file);
            try {
                result = BitmapFactory.decodeStream(in, null, options);
            } finally {
                closeStream(in);
            }
            result = bmpScale(result, reqWidth, reqHeight);
        } catch (OutOfMemoryError e) {
            /**
             * 发生内存溢出时，将采样率加1，递归重新解析
             */
            Logger.e(CommonUitls.class, "OutOfMemoryError");
            // Each OutOfMemoryError raises the sample size by one and decodes again; the recursion
            // has no retry limit.
            options.inSampleSize++;
            result = getBitmapFromFile(file, reqWidth, reqHeight, options);
        }
        return result;
    }
    
    /**
     * Prints an IOException from close instead of throwing it, so cleanup in a finally block
     * cannot hide the decode result.
     */
    private static void closeStream(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null bitmap through unchanged.
     */
    private static Bitmap bmpScale(Bitmap result, int reqWidth, int reqHeight) {
        if (result != null) {
            // 缩放比例
            float scaleW = (float) reqWidth / result.getWidth();
            float scaleH = (float) reqHeight / result.getHeight();

            // 原图大小比要求大小小时
            if (result.getWidth() <= reqWidth && result.getHeight() <= reqHeight) {
                int density = result.getDensity();
                // A density of 0 means none was set; falling back to the default of 160 keeps the
                // division below meaningful.
                if (density == 0) {
                    density = DisplayMetrics.DENSITY_DEFAULT;
                }
                // 按小的缩放比例进行缩放
                if (scaleW >= scaleH) {
                    result.setDensity((int) (density / scaleH));
                } else {
                    result.setDensity((int) (density / scaleW));
                }
            } else {
                // 原图大小比要求大小大（或一边大时）
                if (scaleW <= scaleH) {
                    // 按小的缩放比例进行缩放到指定大小
                    result = Bitmap.createScaledBitmap(result, reqWidth, reqWidth * result.getHeight()
                            / result.getWidth(), true);
                } else {
                    // 按小的缩放比例进行缩放到指定大小
                    result = Bitmap.createScaledBitmap(result, reqHeight * result.getWidth() / result.getHeight(),
                            reqHeight, true);
                }
            }
        }
        return result;
    }
    
    /**
     * A target side of zero or less is derived from the other side and the real aspect ratio, e.g.
     * 4000x3000 with width 800 and height 0 gives height 3000*800/4000 = 600. When both are zero
     * or less the real size is used, and two positive values pass through unchanged.
     */
    private static BitmapFactory.Options getSquare(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        BitmapFactory.Options result = new BitmapFactory.Options();
        if (reqWidth <= 0 && reqHeight > 0) {
            reqWidth = options.outWidth * reqHeight / options.outHeight;
        } else if (reqWidth > 0 && reqHeight <= 0) {
            reqHeight = options.outHeight * reqWidth / options.outWidth;
        } else if (reqWidth <= 0 && reqHeight <= 0) {
            reqWidth = options.outWidth;
            reqHeight = options.outHeight;
        }

        result.outHeight = reqHeight;
        result.outWidth = reqWidth;
        return result;
    }
    
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when both sides fit. Rounding can leave the decoded image above the target (a
        // ratio of 1.4 becomes 1), and bmpScale then scales it down.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightSize = Math.round((float) height / (float) reqHeight);
            final int widthSize = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightSize > widthSize ? heightSize : widthSize;
        }

        return inSampleSize;
    }
}
