package com.nd.hy.android.lesson;

import android.content.Context;

import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The business course component (com.nd.sdp.component.elearning-businesscourse): its page
 * "course?course_id=..." shows a course's catalogue and opens its resources. It starts the download
 * manager, through which the resources' documents are downloaded.
 */
public class ELessonComponent extends ComponentBase {

    /**
     * Only this page name yields a page; any other name gets null from getPage.
     */
    public static final String PAGE_COURSE = "course";

    @Override
    public void onInit() {
        // Started once on init, before a course page can look up or add download tasks.
        DownloadManager.init(getContext());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Any other page name returns null: this component has no page for it.
        if (PAGE_COURSE.equals(pageUri.getPageName())) {
            return new PageWrapper(CourseStudyActivity.class.getName(), pageUri);
        }
        return null;
    }
}
