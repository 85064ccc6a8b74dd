/*
 * Static helpers for the handwriting feature: toasts, recycling and saving bitmaps, sampled
 * decoding sized to a view with EXIF rotation, file locations, trimming blank borders from a drawn
 * bitmap, and menu icons from the skin package. decodeBitmapForView passes the view size to
 * decodeSampledBitmap, which reads the bounds, picks a power-of-two sample size with
 * calculateInSampleSize, decodes and rotates through decodeWithOrientation, and then scales to
 * fit. getTempDir caches its directory in a static field that deleteTempFiles also reads; a failed
 * lookup is remembered through a sentinel, so later calls return null without retrying.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.im.common.utils.storage.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HandWriteUtil {

    /**
     * A null context is skipped silently, so no toast appears and no exception is thrown.
     */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastById(Context context, int textId) {
        if (context != null) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null and already recycled bitmaps are ignored, so repeated calls are harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Shortcut for saveBitmapAs with JPEG.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        return saveBitmapAs(file, bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Compresses at quality 100 through an 8192-byte buffer and returns true once compress has
     * run; a null or recycled bitmap, or any exception, gives false.
     */
    public static boolean saveBitmapAs(File file, Bitmap bitmap,
                                       Bitmap.CompressFormat f) {
        boolean result = false;

        if (bitmap != null) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file),
                        8192);
                // The stream is already open here, so the file exists even when false is returned
                // for a recycled bitmap; the finally block still closes it.
                if (bitmap.isRecycled()) {
                    return false;
                }
                bitmap.compress(f, 100, out);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns 1 when the image already fits or any size is 0; otherwise it returns a power of two,
     * at least 2, judged on the side that limits scaling.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width == 0 || height == 0 || reqHeight == 0 || reqWidth == 0) {
                return inSampleSize;
            }

            // Compare the aspect ratio of the image with the requested one
            // to pick the side that limits the scaling
            int sampleRatio = 2;
            int sampleMax = reqHeight;
            int imgMax = height;
            // When the image is no taller for its width than the target, width is the limiting
            // side; a 4000x3000 image for a 1000x1000 request compares 0.75 with 1 and uses width.
            if ((float) height / width <= (float) reqHeight / reqWidth) {
                sampleMax = reqWidth;
                imgMax = width;
            }

            // Double inSampleSize, starting at 2, until the limiting side
            // fits into the requested size.
            inSampleSize = sampleRatio;
            // Continuing the example: 4000/2 = 2000 exceeds 1000, doubles to 4, and 4000/4 = 1000
            // no longer exceeds it, so the result is 4.
            while (imgMax / inSampleSize > sampleMax) {
                inSampleSize *= sampleRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * decode bitmap from path for given view
     *
     * @param path file path
     * @param clipY margin removed from both the top and the bottom of the view height
     */
    public static Bitmap decodeBitmapForView(String path, View view, int clipY) {
        Bitmap bitmap = null;

        // A view with zero width or height has not been laid out yet, so null is returned without
        // a toast.
        if (view == null || view.getHeight() == 0 ||
                view.getWidth() == 0) {
            return bitmap;
        }

        if (path == null) {
            Toast.makeText(view.getContext(),
                    "get picture return null path",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Example: a view height of 800 with clipY 50 requests a height of 700.
            int height = view.getHeight() - 2 * clipY;
            bitmap = HandWriteUtil.decodeSampledBitmap(path,
                    view.getWidth(), height);
        }

        return bitmap;
    }

    /**
     * decode bitmap from path according to given width and height,
     * applying the EXIF orientation of the file.
     */
    public static Bitmap decodeSampledBitmap(String file, int reqWidth,
                                             int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        BitmapFactory.decodeFile(file, options);

        int orientation = 0;
        try {
            // If the EXIF read fails, orientation stays 0 and the image decodes without rotation.
            ExifInterface exif = new ExifInterface(file);
            orientation = exif
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A non-positive size means the bounds pass could not read the file, which throws instead
        // of returning null.
        if (options.outHeight <= 0 || options.outWidth <= 0) {
            throw new IllegalArgumentException(
                    "get picture with width <= 0 or height <= 0");
        }
        Bitmap img = null;

        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        if (options.outHeight <= reqHeight && options.outWidth <= reqWidth) {
            img = decodeWithOrientation(file, options, orientation);
        } else {
            // Calculate inSampleSize
            options.inSampleSize = HandWriteUtil.calculateInSampleSize(
                    options, reqWidth, reqHeight);

            img = decodeWithOrientation(file, options, orientation);

            if (img == null) {
                return null;
            }
            int oldWidth = img.getWidth();
            int oldHeight = img.getHeight();

            // Keep the aspect ratio within the requested size
            float rate = 1.0f * oldHeight / oldWidth;
            float dRate = 1.0f * reqHeight / reqWidth;
            // Fits the decoded image inside the request at its own aspect ratio: a 1000x750 image
            // for 500x500 gives rate 0.75, which is at most 1, so the height becomes 750*500/1000
            // = 375 and the target is 500x375.
            if (rate <= dRate) {
                reqHeight = oldHeight * reqWidth / oldWidth;
            } else {
                reqWidth = oldWidth * reqHeight / oldHeight;
            }

            // Resize the bit map
            Bitmap resized = Bitmap.createScaledBitmap(img, reqWidth,
                    reqHeight, true);
            // createScaledBitmap can return the same bitmap when the size is unchanged, so the
            // source is recycled only when a new one was made.
            if (resized.equals(img)) {
                return img;
            } else {
                img.recycle();
                img = resized;
            }
        }

        return img;
    }

    /**
     * Only ROTATE_90, ROTATE_180 and ROTATE_270 rotate; any other orientation value decodes
     * unchanged. A null or zero-sized decode throws IllegalArgumentException.
     */
    private static Bitmap decodeWithOrientation(String file,
                                                BitmapFactory.Options options, int orientation) {
        int rotationAngle = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
            default:
                break;
        }

        Bitmap img = BitmapFactory.decodeFile(file, options);
        if (img == null || img.getWidth() == 0 || img.getHeight() == 0) {
            throw new IllegalArgumentException(
                    "get picture with width <= 0 or height <= 0");
        }

        // if don't need to rotate, return the original image now
        if (rotationAngle == 0) {
            return img;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);

        // Rotating by 90 or 270 swaps width and height; as with scaling, the source is recycled
        // only if a new bitmap came back.
        Bitmap result = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);
        if (result != null && result.equals(img)) {
            return img;
        } else {
            img.recycle();
            return result;
        }
    }



    /**
     * A non-empty savedFilePath is used as is; otherwise the result is a file in a handWriting
     * folder under the external cache dir, named by the current milliseconds, with any file
     * already there deleted. Null is returned, after a toast, when the cache dir is missing or the
     * folder cannot be made.
     */
    public static File createImageFile(Context context, String savedFilePath) {
        File result = null;
        String message = "";
        if (!TextUtils.isEmpty(savedFilePath)) {
            result = new File(savedFilePath);
        } else {
            File root = context.getExternalCacheDir();
            if (root == null) {

                showToast(context, context.getString(R.string.im_chat_hand_write_save, message));
                return result;
            } else {
                File folder = new File(root,
                        "/handWriting/");
                if (!folder.exists() && !folder.mkdirs()) {
                    showToast(
                            context,
                            context.getString(R.string.im_chat_hand_write_save,
                                    new StringBuilder().append("\"").append(folder.getAbsolutePath()).append("\"").toString()));

                    return result;
                }
                result = new File(folder, System.currentTimeMillis() + ".jpg");
                if (result.exists()) {
                    result.delete();
                }
            }
        }
        return result;
    }


    /**
     * Result of the first getTempDir call; null means no lookup has happened yet.
     */
    private static File cacheDir = null;
    /**
     * Sentinel, compared by identity, which records that no temp dir is available.
     */
    private static final File emptyDir = new File("");

    /**
     * On the first call, builds rootDir + "temp/" and creates it; if that fails or there is no
     * root, emptyDir is stored, and this call and every later one return null.
     */
    public static File getTempDir(Context context) {
        File file = null;
        if (cacheDir == null) {
            String rootDir = StorageUtils.getSDCardCacheDir(context);
            if (TextUtils.isEmpty(rootDir)) {
                cacheDir = emptyDir;
                return file;
            }
            String path = rootDir.concat("temp/");
            cacheDir = new File(path);
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                cacheDir = emptyDir;
                return file;
            }
        }
        if (cacheDir != emptyDir) {
            file = cacheDir;
        }
        return file;
    }

    /**
     * File.delete removes a directory only when it is empty; the cached field keeps its value
     * after the call.
     */
    public static void deleteTempFiles() {
        Log.d("ChatWriteHandText", "deleteTempFiles");
        if (cacheDir != null && cacheDir != emptyDir) {
            cacheDir.delete();
        }
    }

    /**
     * trim blank edges; the source bitmap is recycled, unless it has no ink, when it is returned
     * as is
     */
    public static Bitmap trimBlankEdges(Bitmap bitmap) {
        // Scans every pixel, column by column, for the bounding box of pixels that are neither 0
        // (fully transparent) nor -1 (opaque white). Example: ink in columns 10 to 19 and rows 5
        // to 7 gives a 10x3 crop.
        Bitmap result = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return result;
        }
        long startTime = System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left, right, top, bottom;
        // The edges start inverted, so if no pixel matches, right stays below left and the check
        // after the scan returns the source unchanged.
        int nonWhiteMax = -1;
        int nonWhite = Integer.MAX_VALUE;
        left = nonWhite;
        right = nonWhiteMax;
        top = nonWhite;
        bottom = nonWhiteMax;

        for (int w1 = 0; w1 < w; w1++) {
            for (int h1 = 0; h1 < h; h1++) {
                int pixel = bitmap.getPixel(w1, h1);
                if (pixel == 0 || pixel == -1) {
                    continue;
                }
                // Each marked pixel may move both opposite edges, so ink in a single column or
                // row still sets left and right, or top and bottom.
                if (left > w1) {
                    left = w1;
                }
                if (right < w1) {
                    right = w1;
                }
                if (top > h1) {
                    top = h1;
                }
                if (bottom < h1) {
                    bottom = h1;
                }
            }
        }
        if (right < left || bottom < top) {
            return bitmap;
        }
        // Clamping keeps the crop inside the bitmap before createBitmap copies it.
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(right, bitmap.getWidth());
        bottom = Math.min(bottom, bitmap.getHeight());
        // Right and bottom are the last marked column and row, so the width right-left+1 keeps that
        // last column and row.
        result = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom
                - top + 1);
        bitmap.recycle();

        return result;
    }


    /**
     * 功能描述：通过id从系统皮肤包中获取菜单图标，存在则使用该资源，否则直接使用资源id</br>
     *
     * @param item         需要替换图标的菜单项
     * @param defaultResId 图标的资源id
     */
    public static void setMenuIcon(MenuItem item, int defaultResId) {
        // The skin context's drawable for the same id takes precedence; setIcon(int) then loads
        // the app's own resource only when the skin lookup returns null.
        Drawable indexDrawable = SkinManager.getInstance().getSystemSkinContext().getDrawable(defaultResId);

        if (indexDrawable != null) {
            item.setIcon(indexDrawable);
        } else {
            item.setIcon(defaultResId);
        }
    }
}
