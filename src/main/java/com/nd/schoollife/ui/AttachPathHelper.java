package com.nd.schoollife.ui;

import com.nd.smartcan.content.CsManager;

/**
 * Download addresses of the forum's attachments on the content service.
 */
public final class AttachPathHelper {

    private AttachPathHelper() {
    }

    /** The list thumbnail of a picture (160 px). */
    public static String smallSizeUrl(String dentryId) {
        return CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    /** The picture as the browser shows it (480 px). */
    public static String normalSizeUrl(String dentryId) {
        return CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_480);
    }

    /** The thumbnail the gallery shows while a picture loads (160 px). */
    public static String getThumbPath(String dentryId) {
        return smallSizeUrl(dentryId);
    }

    /** The picture as it was sent (no size asked). */
    public static String getOriginalPath(String dentryId) {
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }
}
