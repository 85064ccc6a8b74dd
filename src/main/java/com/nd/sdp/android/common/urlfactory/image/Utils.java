package com.nd.sdp.android.common.urlfactory.image;

import android.os.Build;

import com.nd.smartcan.content.CsManager;

/**
 * Parameters of image addresses of the content service.
 */
public final class Utils {

    /** The image format asked for on systems that decode WebP fully (Android 4.2.1, API 17, on). */
    public static final String EXT_WEBP = "webp";
    /** The image format asked for on older systems. */
    public static final String EXT_JPG = "jpg";

    private Utils() {
    }

    /**
     * @return the value of the "ext" parameter: the image format the device should be sent, WebP
     * (smaller) where the system decodes it with transparency, JPEG before
     */
    public static String ext() {
        // JELLY_BEAN_MR1 is API 17; earlier systems are asked for "jpg".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? EXT_WEBP : EXT_JPG;
    }

    /**
     * @return the smallest image size of the content service that covers the width, the largest
     * one for wider images
     */
    public static CsManager.CS_FILE_SIZE getSizeFromWidth(int width) {
        // This takes the first constant at least as wide, which is the smallest only if the
        // constants are declared from smallest to largest.
        CsManager.CS_FILE_SIZE[] sizes = CsManager.CS_FILE_SIZE.values();
        for (CsManager.CS_FILE_SIZE size : sizes) {
            if (size.getSize() >= width) {
                return size;
            }
        }
        // Wider than every size gives the last constant. A width of 0 or less matches the first
        // one.
        return sizes[sizes.length - 1];
    }
}
