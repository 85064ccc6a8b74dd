package com.nd.android.social.mediaRecorder.internal;

/**
 * Told by a recorder of its surface being ready and of the recording's start, progress, stop and
 * errors.
 */
public interface MediaRecordListener {

    void onPrepared();

    void onStart(String videoFilePath);

    void onRecordingUpdate(String recordingFile, int duration);

    /**
     * Boolean, not boolean, so isBacktoDesktop may be null; check it before unboxing.
     */
    void onStop(String videoFilePath, boolean isTooShort, Boolean isBacktoDesktop);

    void onError(String filePath, String message, String extra);
}
