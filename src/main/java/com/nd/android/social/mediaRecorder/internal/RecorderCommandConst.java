package com.nd.android.social.mediaRecorder.internal;

/**
 * Base of the recorder cores: the record states that {@link RecorderCommand#getRecordStatus()}
 * reports.
 */
public abstract class RecorderCommandConst implements RecorderCommand {

    /**
     * Fixed values that callers of getRecordStatus() compare against; each state has its own
     * number.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREVIEW = 1;
    public static final int STATUS_RECORDING = 2;
    public static final int STATUS_RECORDED = 3;
    public static final int STATUS_LEFT_TOO_SHORT = 4;
}
