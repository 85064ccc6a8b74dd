package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * What the hold-to-record button tells its screen while recording.
 */
public interface IAudioRecordCallback {

    /** The recorder has started. */
    void startRecord();

    /**
     * @param seconds    seconds recorded so far
     * @param maxSeconds seconds allowed
     */
    void updateTime(long seconds, long maxSeconds);

    /**
     * @param volume the recorder's latest maximal amplitude
     */
    void updateVolumeView(int volume);

    /** The finger moved up: letting go now cancels. */
    void tryToCancelRecord();

    /** The finger came back: letting go now keeps the recording. */
    void normalRecord();

    /**
     * @param filePath the recorded file
     */
    void recordSuccess(String filePath);

    /**
     * The longest time was reached; the file holds what was recorded.
     */
    void recordTooLong(String filePath, TimeoutException e);

    /**
     * Nothing is kept: cancelled, too short, or the recorder failed.
     */
    void recordError(Throwable e);
}
