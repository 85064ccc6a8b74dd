package com.nd.android.social.mediaRecorder.internal;

import android.view.View;

/** A recorder view: the view that shows the preview and the core that records into it. */
public interface BaseRecorder {

    View getView();

    RecorderCommand getRecorderCommand();

    /**
     * Receives the surface-ready and recording events described in MediaRecordListener.
     */
    void setMediaRecorderListener(MediaRecordListener listener);

    void setRecorderViewChangeListener(RecorderViewChangeListener listener);
}
