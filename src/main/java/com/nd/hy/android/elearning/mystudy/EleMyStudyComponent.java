package com.nd.hy.android.elearning.mystudy;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.view.mine.EleMineFragment;
import com.nd.hy.android.elearning.mystudy.view.mine.EleRequiredCourseFragment;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The my-study component (com.nd.sdp.component.ele-my-study): its pages are fragments that a tab
 * or page of the app shows, "mine" (the user's collections and subscriptions) and
 * "required_course" (the courses the user has to study).
 */
public class EleMyStudyComponent extends ComponentBase {

    public static final String PAGE_MINE = "mine";
    public static final String PAGE_REQUIRED_COURSE = "required_course";

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null page name throws here, because a switch on a String calls hashCode on it.
        switch (pageUri.getPageName()) {
            case PAGE_MINE:
                return new PageWrapper(EleMineFragment.class.getName(), pageUri);
            case PAGE_REQUIRED_COURSE:
                return new PageWrapper(EleRequiredCourseFragment.class.getName(), pageUri);
            // Any page name not listed gives null, so the component offers no page for it.
            default:
                return null;
        }
    }
}
