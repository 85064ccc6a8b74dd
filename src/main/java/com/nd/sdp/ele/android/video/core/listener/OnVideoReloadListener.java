package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

/** Hears the player loading its videos again (after an error). */
public interface OnVideoReloadListener {

    /**
     * Gets the whole list of sources, which may hold one per quality and audio source.
     */
    void onReload(List<Video> videos);
}
