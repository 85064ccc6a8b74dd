package com.nd.android.social.mediaRecorder.internal;

import android.os.Bundle;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;

/**
 * What the recorder screen asks of a recorder core: preview, record, stop, camera and flash
 * switches, and the state kept across a configuration change.
 */
public interface RecorderCommand {

    boolean startCameraPreview();

    void startRecordMedia();

    /**
     * Boxed Boolean, so null can arrive, and unboxing it would throw.
     */
    void stopRecordMedia(Boolean isBacktoDesktop);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Counterpart of onRestoreInstanceState: what is written here is read back there after a
     * configuration change.
     */
    void onSaveInstanceState(Bundle outState);

    void setVideoInfo(VideoInfo videoInfo);

    void setMediaRecordListener(MediaRecordListener mediaRecordListener);

    boolean isFontCamera();

    void release();

    boolean isRecording();

    boolean isRecorded();

    int getRecordDuration();

    String getVideoFilePath();

    void setRecorderOption(RecorderOption recorderOption);

    boolean switchCamera();

    int getRecordStatus();

    String getFlashMode();

    void setFlashMode(String flashMode);

    void setFlashModeEnable(boolean value);
}
