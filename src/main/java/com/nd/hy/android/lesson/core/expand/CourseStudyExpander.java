package com.nd.hy.android.lesson.core.expand;

import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;

import java.util.ArrayList;
import java.util.List;

/**
 * What a course study page lends to the pieces it shows (catalogue rows, players): the id of its
 * plugin application, the course it shows, and the resources opened on it.
 */
public class CourseStudyExpander implements OnResourceListener {

    /**
     * Fixed at construction; the course info stays null until setPlatformCourseInfo is called.
     */
    private final String mAppId;
    private PlatformCourseInfo mPlatformCourseInfo;
    private final List<PlatformResource> mOpenedResources = new ArrayList<>();

    public CourseStudyExpander(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    public void setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
        mPlatformCourseInfo = platformCourseInfo;
    }

    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
        // Only openings are recorded; CLOSE leaves the list as it is, and a resource opened twice
        // appears twice.
        if (action == Action.OPEN) {
            mOpenedResources.add(resource);
        }
    }

    /** The resources opened on the page, in order. */
    public List<PlatformResource> getOpenedResources() {
        // The live list, not a copy: callers see later openings and can change it.
        return mOpenedResources;
    }
}
