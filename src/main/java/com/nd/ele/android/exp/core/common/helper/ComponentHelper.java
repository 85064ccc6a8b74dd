/*
 * Answers whether optional companion components are installed in the host app. Each public check
 * passes one fixed component id to a single private lookup that asks the AppFactory singleton.
 */
package com.nd.ele.android.exp.core.common.helper;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentHelper {
    public ComponentHelper() {

    }

    /**
     * 判断是否存在反馈组件
     *
     * @return isFeedbackComponentExist
     */
    public static boolean isFeedbackComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearning-feedback-comp");
    }

    /**
     * 是否存在报名组件
     *
     * @return boolean
     */
    public static boolean isEnrollComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearn-enroll");
    }

    /**
     * 是否存在习题资源Master组件
     *
     * @return boolean
     */
    public static boolean isParticleExerciseMasterExist() {
        return isComponentExist("com.nd.sdp.courseware.courseware-exercise-master");
    }

    /**
     * 是否存在习题资源Weaver组件
     *
     * @return boolean
     */
    public static boolean isParticleExerciseWeaverExist() {
        return isComponentExist("com.nd.sdp.courseware.courseware-exercise-weaver");
    }

    /**
     * 判断是否存在答疑组件
     *
     * @return boolean
     */
    public static boolean isQaComponentExist() {
        return isComponentExist("com.nd.sdp.component.ele-qa");
    }

    /**
     * Every public check goes through here, and the answer comes straight from
     * AppFactory.instance().componentExist(cmpId). Adding another check only needs a new public
     * method with its component id string.
     */
    private static boolean isComponentExist(String cmpId) {
        return AppFactory.instance().componentExist(cmpId);
    }
}
