package com.nd.sdp.ele.android.video.engine;

import com.nd.sdp.ele.android.video.engine.model.EngineType;

/**
 * The engine a video player plays with: its kind, the address it plays, where it is, whether it
 * plays and at what speed. Decoding and showing the video is the device's; this keeps what the
 * player sets on it.
 */
public class VideoEngine {

    private final EngineType mEngineType;
    /**
     * The engine starts at normal speed, not playing, with no address.
     */
    private float mRate = 1f;
    private String mUrl;
    private long mTime;
    private boolean mPlaying;

    public VideoEngine(EngineType engineType) {
        mEngineType = engineType;
    }

    public EngineType getEngineType() {
        return mEngineType;
    }

    public float getRate() {
        return mRate;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    /** Plays the address from the position (milliseconds). */
    public void open(String url, long position) {
        // Opening sets the position and starts playing at once. The rate is kept from one open to
        // the next.
        mUrl = url;
        mTime = position;
        mPlaying = true;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Where playing is, in milliseconds. */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Only a flag; nothing here starts or stops decoding.
     */
    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }
}
