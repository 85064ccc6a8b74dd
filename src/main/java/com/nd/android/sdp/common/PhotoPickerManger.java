package com.nd.android.sdp.common;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

/** Helpers over what a photo picker selected. */
public final class PhotoPickerManger {

    private PhotoPickerManger() {
    }

    /** The items of that kind among those selected, in the order they were selected. */
    public static List<IPickerData> selectPickerDataList(List<IPickerData> selected, MediaType type) {
        List<IPickerData> result = new ArrayList<>();
        if (selected != null) {
            for (IPickerData data : selected) {
                if (data != null && data.getMediaType() == type) {
                    result.add(data);
                }
            }
        }
        return result;
    }
}
