package com.nd.module_cloudalbum.ui.util;

import com.nd.android.sdp.common.photopicker.PickerConfig;

/**
 * The photo picker's settings for choosing photos to upload.
 */
public final class PhotoPickerHelper {

    private PhotoPickerHelper() {
    }

    /**
     * Pictures only, at most maxCount of them, with the camera and the "original" choice.
     */
    public static PickerConfig buildPicker(int maxCount) {
        // maxCount caps how many photos can be picked; the camera entry and the original-size
        // choice are shown.
        return new PickerConfig.Builder()
                .setMaxCount(maxCount)
                .setShowCamera(true)
                .setNeedOriginal(true)
                .build();
    }
}
