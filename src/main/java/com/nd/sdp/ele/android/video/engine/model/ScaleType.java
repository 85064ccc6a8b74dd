package com.nd.sdp.ele.android.video.engine.model;

/** How a video fills its view: whole inside it, filling it (cropped), or at its own size. */
public enum ScaleType {
    /**
     * FILL may crop the video's edges; FIT may leave empty bars around it.
     */
    FIT, FILL, ORIGINAL
}
