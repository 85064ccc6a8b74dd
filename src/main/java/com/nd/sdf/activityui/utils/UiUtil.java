package com.nd.sdf.activityui.utils;

import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;

import java.util.List;

/**
 * Helpers of the activity list.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /** The position of the activity with that id among the list's items, or -1. */
    public static int getActivityIndexInList(List<?> items, String activityId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Items of other types are skipped, and a null id matches nothing, so it gives -1.
            if (item instanceof ActivityModule && activityId != null
                    && activityId.equals(((ActivityModule) item).getActivityId())) {
                // With duplicate ids, the first position wins.
                return i;
            }
        }
        return -1;
    }
}
