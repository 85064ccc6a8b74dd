package com.nd.sdp.ele.android.video.core.model;

/**
 * One source of the video to play: its address (a web address or a file path), its quality and
 * audio source (together its category), and where its playing last stopped.
 */
public class Video {

    private final String mVideoId;
    private final String mTitle;
    private final String mVideoUrl;
    private final Quality mQuality;
    private final int mAudioIndex;
    /**
     * The only mutable field. It starts at 0, so a new video plays from its start, and playVideo
     * resumes from it.
     */
    private long mLastPosition;

    /**
     * The quality and audio index together are the category. Nothing here checks the ids, the url
     * or the quality for null.
     */
    public Video(String videoId, String title, String videoUrl, Quality quality, int audioIndex) {
        mVideoId = videoId;
        mTitle = title;
        mVideoUrl = videoUrl;
        mQuality = quality;
        mAudioIndex = audioIndex;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public int getAudioIndex() {
        return mAudioIndex;
    }

    /** Where playing last stopped, in milliseconds. */
    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }
}
