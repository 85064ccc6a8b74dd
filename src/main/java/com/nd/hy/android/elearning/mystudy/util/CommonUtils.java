package com.nd.hy.android.elearning.mystudy.util;

import com.nd.hy.android.refactor.elearning.carlibrary.ScenesAndTempContents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers of my study.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The learning card scene the lists of my study are drawn in: the new one or the old one. */
    public static String getScenesCode(boolean isNewUi) {
        return isNewUi ? ScenesAndTempContents.SCENESCODE_MYSTUDENT : ScenesAndTempContents.SCENESCODE_MYSTUDENT_OLD;
    }

    /**
     * The study units as the items of a list of cards; the flags tell what the cards show of
     * them (progress, status, exam result), for the templates to read as "show_progress",
     * "show_status" and "show_exam", and the new or old look.
     */
    public static List<Object> convertData(List<Map<String, Object>> items, boolean showProgress, boolean showStatus,
                                           boolean showExam, boolean isNewUi) {
        List<Object> data = new ArrayList<>();
        // Null items give an empty list, never null.
        if (items == null) {
            return data;
        }
        // A null item in the list throws here.
        for (Map<String, Object> item : items) {
            // The maps are changed in place, so the caller's items carry the flags too. An
            // unmodifiable map throws here.
            item.put("show_progress", showProgress);
            item.put("show_status", showStatus);
            item.put("show_exam", showExam);
            item.put("is_new_ui", isNewUi);
            data.add(item);
        }
        return data;
    }
}
