package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/** How the business course was launched in this app, from the component's settings. */
public final class CourseLaunchUtil {

    /** The property that makes the courses VR learning on a local network, with stars and scores. */
    public static final String KEY_VR_LAN_LEARN = "vr_lan_learn";

    private CourseLaunchUtil() {
    }

    /**
     * This is read on each call, so a change to the settings applies at once.
     */
    public static boolean isVrLanLearn() {
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getComponentConfigBean(BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID);
        // With no settings or no property this is false. Only "true", in any letter case, turns it
        // on.
        return bean != null && Boolean.parseBoolean(bean.getProperty(KEY_VR_LAN_LEARN, "false"));
    }
}
