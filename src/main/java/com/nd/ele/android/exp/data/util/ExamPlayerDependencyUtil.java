package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Tells whether the components the exam player hands work on are in the app.
 */
public final class ExamPlayerDependencyUtil {

    private ExamPlayerDependencyUtil() {
    }

    /**
     * @return true when the share component (it takes "event_ele_social_share_on_menu") is present
     */
    public static boolean hasEleShareDependency() {
        // Checks only that the component is present in the app, not that it handles the event.
        return AppFactory.instance().componentExist("com.nd.sdp.component.elearning-share");
    }
}
