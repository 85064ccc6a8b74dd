/*
 * A mutable serializable bean for one catalogue resource, passed between the course pieces: the
 * player launcher and the web document page send it whole as a serializable extra, so each field,
 * ExtendData values included, must stay serializable. Its resource id keys the download folder,
 * its uuid names an offline reader document, and its title, address and extra values feed the web
 * page.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.hy.android.lesson.data.model.ResourceType;

import java.io.Serializable;

/**
 * A resource of a course catalogue as the course platform shows it: its ids, title, type (mapped,
 * and the service's original code), study status, size or duration, where it sits in the
 * catalogue, and its extra values.
 */
public class PlatformResource implements Serializable {

    /**
     * Together with the course id it picks the download task and its folder,
     * course_downloads/<course>/<resource> under the app's files directory.
     */
    private String mResourceId;
    /**
     * Joined with the user id as uuid + "_" + user id for the offline document id, so uuid "abc"
     * and user "7" give "abc_7".
     */
    private String mUuid;
    private String mTitle;
    private String mSubTitle;
    private ResourceType mType;
    private int mOriginalType;
    private ResourceStatus mStatus;
    private long mFileSize;
    private int mDuration;
    private String mCatalogId;
    private String mParentTitle;
    private String mLessonId;
    private String mKnowledgeId;
    private boolean mFromKnowledge;
    /**
     * The web document page loads this as given; file access there follows its online flag, not
     * this value.
     */
    private String mUrlLocation;
    /**
     * Made with each object and never replaced, since it has no setter; callers add values through
     * getExData().put, and those values travel with the object when it is serialized.
     */
    private final ExtendData mExData = new ExtendData();

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public ResourceType getType() {
        return mType;
    }

    public void setType(ResourceType type) {
        mType = type;
    }

    public int getOriginalType() {
        return mOriginalType;
    }

    public void setOriginalType(int originalType) {
        mOriginalType = originalType;
    }

    public ResourceStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ResourceStatus status) {
        mStatus = status;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public String getParentTitle() {
        return mParentTitle;
    }

    public void setParentTitle(String parentTitle) {
        mParentTitle = parentTitle;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public void setLessonId(String lessonId) {
        mLessonId = lessonId;
    }

    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        mKnowledgeId = knowledgeId;
    }

    /** Whether the resource was reached through a knowledge point rather than a catalogue. */
    public boolean isFromKnowledge() {
        return mFromKnowledge;
    }

    public void setFromKnowledge(boolean fromKnowledge) {
        mFromKnowledge = fromKnowledge;
    }

    public String getUrlLocation() {
        return mUrlLocation;
    }

    public void setUrlLocation(String urlLocation) {
        mUrlLocation = urlLocation;
    }

    public ExtendData getExData() {
        return mExData;
    }
}
