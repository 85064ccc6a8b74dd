package com.nd.sdp.ele.android.video.engine;

import com.nd.sdp.ele.android.video.engine.model.EngineType;

/**
 * The engine a video player plays with: its kind and the playback speed it plays at. Decoding
 * and showing the video is the device's; this keeps what the player sets on it.
 */
public class VideoEngine {

    private final EngineType mEngineType;
    private float mRate = 1f;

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
}
