package com.nd.sdp.android.ndvote.util;

import com.nd.smartcan.content.CsManager;

/**
 * Addresses of the vote pictures, which the content service keeps.
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * @return the download address of the picture's dentry; "" for none
     */
    public static String getFilePath(String dentryId) {
        // The dentry id is passed on as given; it is not checked here.
        return CsManager.getDownCsUrlByRangeDen(dentryId, null);
    }
}
