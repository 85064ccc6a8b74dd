package com.nd.sdp.ele.android.video.core.model;

/** The quality levels a video can be played in; AUTO lets the player choose by the network. */
public enum Quality {
    AUTO,
    Low,
    Smooth,
    Standard,
    HD,
    SD
}
