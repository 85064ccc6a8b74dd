package com.nd.hy.android.lesson.core.model;

import java.io.Serializable;

/**
 * The course as the course platform shows it: id, title, cover, status code (10: the course is
 * over and scored) and its extra values (e.g. "courseinfo_biz_view").
 */
public class PlatformCourseInfo implements Serializable {

    /**
     * With a resource id, names the resource's download folder and task.
     */
    private String mCourseId;
    private String mTitle;
    private String mImageUrl;
    /**
     * Compared against codes such as 10 (over and scored); 0 until set.
     */
    private int mStatusCode;
    /**
     * Created with the course and never replaced, so values are added to it in place and travel
     * with it.
     */
    private final ExtendData mExData = new ExtendData();

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public ExtendData getExData() {
        return mExData;
    }
}
