package com.nd.hy.android.lesson.core.utils;

import com.nd.smartcan.appfactory.AppFactory;

/** Which of the components the business course works with the app has. */
public final class ComponentHelper {

    public static final String QA_COMPONENT_ID = "com.nd.sdp.component.ele-qa";

    private ComponentHelper() {
    }

    public static boolean isQaComponentExist() {
        // A null component from the app factory means the QA component is not part of this app.
        return AppFactory.instance().getComponent(QA_COMPONENT_ID) != null;
    }
}
