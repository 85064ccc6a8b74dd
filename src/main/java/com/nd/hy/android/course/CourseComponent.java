package com.nd.hy.android.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.views.DownloadFragment;
import com.nd.sdp.ele.android.download.ui.views.adapter.ITaskAdapterPolicy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The course component (com.nd.sdp.component.elearning-course), here with its page
 * "alldownloadlist" only: the download screen ({@link DownloadFragment}) as a fragment page, listing
 * the course downloads (the tasks {@link DownloadHelper} makes, whose extra data is its filter). The
 * download manager is started by the business course component.
 */
public class CourseComponent extends ComponentBase {

    public static final String PAGE_ALL_DOWNLOAD_LIST = "alldownloadlist";

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        // Every other page name gives null, so the component offers no page for it.
        if (!PAGE_ALL_DOWNLOAD_LIST.equals(page.getPageName())) {
            return null;
        }
        // The page is built from a class name and these extras. The policy therefore reaches the
        // fragment only through the arguments that newInstance packs.
        Intent arguments = new Intent()
                .putExtras(DownloadFragment.newInstance(new AllDownloadPolicy()).getArguments());
        return new PageWrapper(DownloadFragment.class.getName(), arguments);
    }

    /** All course downloads; a tap opens nothing, as nothing in the tree names what it opens. */
    public static class AllDownloadPolicy implements ITaskAdapterPolicy {

        @Override
        public void setContext(Context context) {
        }

        @Override
        public void setFragmentManager(FragmentManager fragmentManager) {
        }

        @Override
        public String getTaskFilter() {
            // Only tasks carrying this filter, the ones DownloadHelper makes, are listed.
            return DownloadHelper.TASK_FILTER;
        }

        @Override
        public void onItemClick(DownloadTask task) {
        }
    }
}
