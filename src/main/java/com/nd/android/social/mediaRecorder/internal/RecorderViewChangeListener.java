package com.nd.android.social.mediaRecorder.internal;

/** Told when the recorder view takes a new size, so overlays can follow it. */
public interface RecorderViewChangeListener {

    /**
     * Both values give the view's new size, not the change in size.
     */
    void onRecorderViewSizeChange(int newWidth, int newHeight);
}
