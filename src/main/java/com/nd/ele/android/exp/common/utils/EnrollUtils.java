package com.nd.ele.android.exp.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The enrollment views of an exam that needs enrolling (its enroll info, its enroll button): pages
 * of the enroll component (com.nd.sdp.component.elearn-enroll). This app has no enroll component,
 * so none is given; the exam's page then offers the enroll page (which is not there either) and
 * the exam stays closed to a user not enrolled.
 */
public final class EnrollUtils {

    private EnrollUtils() {
    }

    /**
     * Always null, so callers must handle having no fragment.
     */
    public static Fragment getEnrollInfoFragment(Activity activity, String unitId, int hashCode) {
        return null;
    }

    /**
     * Always null, so callers must handle having no button.
     */
    public static Fragment getEnrollNewWholeBtn(Activity activity, String unitId, int hashCode) {
        return null;
    }

    /** Asks the enroll button to show the current state; there is none here. */
    public static void refreshEnrollBtn(Activity activity, String unitId, int hashCode) {
    }
}
