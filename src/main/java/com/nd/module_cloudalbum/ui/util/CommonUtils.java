package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Common helpers of the album: server times (ISO 8601) to and from the local tables' time text,
 * the network state.
 */
public final class CommonUtils {
    private static final String SQL_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tried in this order, and the first format that parses wins. Zone offsets with and without
     * milliseconds come first, and a plain local time is tried last.
     */
    private static final String[] SERVER_TIME_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ssXXX", SQL_TIME_FORMAT};

    /** The size (px) of album thumbnails. */
    public static final int DEFAULT_THUMB_SIZE = 240;

    private CommonUtils() {
    }

    /**
     * @return true when the device has a connected network
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return the server time as "yyyy-MM-dd HH:mm:ss" local time; "" when it cannot be read
     */
    public static String convertServerTimeToSQLTime(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        for (String format : SERVER_TIME_FORMATS) {
            try {
                // A new SimpleDateFormat on every call because instances are not thread-safe.
                // Locale.US keeps the digits and parsing the same on every device locale.
                Date date = new SimpleDateFormat(format, Locale.US).parse(serverTime);
                // The output is in the device's time zone, e.g. "2016-05-01T08:30:00.000+0800"
                // becomes "2016-05-01 00:30:00" on a UTC device.
                return new SimpleDateFormat(SQL_TIME_FORMAT, Locale.US).format(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return "";
    }

    /**
     * @return the milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it cannot be read
     */
    public static long getTimeFromSQLTime(String sqlTime) {
        if (TextUtils.isEmpty(sqlTime)) {
            return 0;
        }
        try {
            // The text is read in the device's time zone. Unreadable text gives 0, the same as
            // empty text.
            return new SimpleDateFormat(SQL_TIME_FORMAT, Locale.US).parse(sqlTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @return the height in pixels of the image file, 0 when it can't be read
     */
    public static int getImageHeight(String path) {
        return imageBounds(path).outHeight;
    }

    /**
     * @return the width in pixels of the image file, 0 when it can't be read
     */
    public static int getImageWidth(String path) {
        return imageBounds(path).outWidth;
    }

    /**
     * @return the size in bytes of the file
     */
    public static int getImageSize(String path) {
        return (int) new java.io.File(path).length();
    }

    private static android.graphics.BitmapFactory.Options imageBounds(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // Only the file header is read; no pixels are decoded or allocated.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        // When the file cannot be decoded, the sizes come back as -1; they are clamped to 0.
        options.outWidth = Math.max(options.outWidth, 0);
        options.outHeight = Math.max(options.outHeight, 0);
        return options;
    }

    /**
     * @return the image address asking the service for that size
     */
    public static String getImageNormalUrl(String src, int size) {
        // "a.jpg" becomes "a.jpg?size=240", and "a?x=1" becomes "a?x=1&size=240".
        return src + (src.contains("?") ? "&" : "?") + "size=" + size;
    }

    /**
     * Shows the text with its emotion codes as the emotion pictures, at the text's size.
     */
    public static void setTextWithEmotion(TextView textView, String text) {
        int size = (int) textView.getTextSize();
        // A null text is shown as empty, and the emotion pictures are square at the text's size.
        textView.setText(EmotionManager.getInstance().decode(text == null ? "" : text, size, size));
    }

    /**
     * @return the photos without a second one of the same photo id, in their order; null for null
     */
    public static List<PhotoExt> duplicateRemoval(List<PhotoExt> photoExts) {
        if (photoExts == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        List<PhotoExt> result = new ArrayList<>();
        for (PhotoExt photoExt : photoExts) {
            String id = photoExt.getPhoto() == null ? null : photoExt.getPhoto().getPhotoId();
            // The first photo with an id is kept and later ones with that id are dropped. Photos
            // without an id are always kept.
            if (id == null || ids.add(id)) {
                result.add(photoExt);
            }
        }
        return result;
    }
}
