package com.nd.rj.common.incrementalupdates;

/**
 * Why an update could not be installed, as the update service posts it.
 */
public enum UpdateStatus {
    /**
     * The update service posts these; the tip turns each into a message.
     */
    EXTERNAL_STORAGE_NOT_WRITEABLE,
    DOWNLOAD_FAILED,
    SRC_APK_NOT_FOUND,
    COPY_FILE_FAILED,
    APPLY_PATCH_FAILED,
    MD5_CHECK_FAILS
}
