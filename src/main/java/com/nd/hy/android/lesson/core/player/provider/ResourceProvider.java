package com.nd.hy.android.lesson.core.player.provider;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.data.store.CourseDataManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

/** What a course player plays: the resource of the course, from a place in it (-1: its start). */
public class ResourceProvider {

    private final PlatformCourseInfo mPlatformCourseInfo;
    private final PlatformResource mPlatformResource;
    /**
     * A place in the resource, -1 for its start; for a document it is the page index the reader
     * opens on.
     */
    private final long mLocation;

    public ResourceProvider(PlatformCourseInfo platformCourseInfo, PlatformResource platformResource, long location) {
        mPlatformCourseInfo = platformCourseInfo;
        mPlatformResource = platformResource;
        mLocation = location;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformResource getPlatformResource() {
        return mPlatformResource;
    }

    public long getLocation() {
        return mLocation;
    }

    /** Where the player reads the resource's data (its document...). */
    public CourseDataManager getDataManager() {
        // A new manager on each call, as DownloadHelper also makes its own.
        return new CourseDataManager();
    }

    /** The resource's download, null while it was never downloaded. */
    public DownloadTask getDownloadTask() {
        // Looked up on each call, so it reflects a download started or replaced after the player
        // opened.
        return DownloadHelper.getDownloadTask(mPlatformCourseInfo.getCourseId(), mPlatformResource.getResourceId());
    }
}
