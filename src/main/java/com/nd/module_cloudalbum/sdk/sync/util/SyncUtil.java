package com.nd.module_cloudalbum.sdk.sync.util;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Image;

import java.io.File;

/**
 * Helpers of the sync engine for the images it keeps on the device.
 */
public final class SyncUtil {
    private SyncUtil() {
    }

    /**
     * @return the id an image row is kept under: its md5 when the service gave one, else its src
     */
    public static String getImageId(Image image) {
        if (image == null) {
            return null;
        }
        return TextUtils.isEmpty(image.getMd5()) ? image.getSrc() : image.getMd5();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * @return true when the file is there and not empty
     */
    public static boolean isImageFileAvailable(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }
}
