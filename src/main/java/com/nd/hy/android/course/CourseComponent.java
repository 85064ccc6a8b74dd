package com.nd.hy.android.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.views.DownloadFragment;
import com.nd.sdp.ele.android.download.ui.views.adapter.ITaskAdapterPolicy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The course component (com.nd.sdp.component.elearning-course), here with its page
 * "alldownloadlist" only: the download screen ({@link DownloadFragment}) as a fragment page, listing
 * the downloads that belong to no one resource (those without extra data, as the screen's own SQL
 * reads an empty filter). The download manager is started by the business course component.
 */
public class CourseComponent extends ComponentBase {

    public static final String PAGE_ALL_DOWNLOAD_LIST = "alldownloadlist";

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        if (!PAGE_ALL_DOWNLOAD_LIST.equals(page.getPageName())) {
            return null;
        }
        Intent arguments = new Intent()
                .putExtras(DownloadFragment.newInstance(new AllDownloadPolicy()).getArguments());
        return new PageWrapper(DownloadFragment.class.getName(), arguments);
    }

    /** All downloads: no task filter; a tap opens nothing, as nothing in the tree names what it opens. */
    public static class AllDownloadPolicy implements ITaskAdapterPolicy {

        @Override
        public void setContext(Context context) {
        }

        @Override
        public void setFragmentManager(FragmentManager fragmentManager) {
        }

        @Override
        public String getTaskFilter() {
            return null;
        }

        @Override
        public void onItemClick(DownloadTask task) {
        }
    }
}
