package com.nd.hy.android.lesson.core.player.provider;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;

/** What a course player plays: the resource of the course, from a place in it (-1: its start). */
public class ResourceProvider {

    private final PlatformCourseInfo mPlatformCourseInfo;
    private final PlatformResource mPlatformResource;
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
}
