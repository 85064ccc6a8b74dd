package com.nd.sdp.ele.android.video.core.listener;

/** Hears the player shown again after its error screen. */
public interface OnShowFromErrorListener {

    /**
     * It takes no argument: the listener learns only that the player is shown again.
     */
    void onShowFromError();
}
