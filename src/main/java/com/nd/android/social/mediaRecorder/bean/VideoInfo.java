/*
 * Carries one recorded video's details as a plain serializable bean, with a getter and setter per
 * field and no checks on the values.
 */
package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

/**
 * A recorded video as the recorder hands it back: file, size in bytes, duration in ms, the
 * thumbnail's file and size.
 */
public class VideoInfo implements Serializable {

    /**
     * Java serialization compares this id when it reads an instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; nothing here checks that the file exists.
     */
    private String mVideoFilePath;
    /**
     * A long, since a file size can pass the int range of about 2 GB.
     */
    private long mVideoSize;
    /**
     * Milliseconds in an int, which reaches at most about 24.8 days (2147483647 ms).
     */
    private int mVideoDuration;
    private String mVideoThumbImgPath;
    private int mWidth;
    private int mHeight;

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        mVideoFilePath = videoFilePath;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        mVideoSize = videoSize;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
    }

    public String getVideoThumbImgPath() {
        return mVideoThumbImgPath;
    }

    public void setVideoThumbImgPath(String videoThumbImgPath) {
        mVideoThumbImgPath = videoThumbImgPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
