package com.nd.sdp.ele.android.video.core.model.rate;

/** A playback speed offered to the user: its word and its speed. */
public interface IRate {

    /**
     * A string resource id, the label for the speed. getSpeed gives the multiplier, where 1.0 is
     * normal.
     */
    int getStrId();

    float getSpeed();
}
