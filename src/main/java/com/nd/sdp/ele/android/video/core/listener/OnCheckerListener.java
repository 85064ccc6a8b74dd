package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

/** Hears the player checking which of its videos can be played. */
public interface OnCheckerListener {

    /**
     * A plain interface; which thread calls it is up to the code that checks.
     */
    void onCheckStart(List<Video> videos);

    void onChecking(Video video);

    void onCheckEnd(List<Video> videoList);
}
