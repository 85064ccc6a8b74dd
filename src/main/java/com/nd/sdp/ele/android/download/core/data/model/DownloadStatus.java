package com.nd.sdp.ele.android.download.core.data.model;

/**
 * The state of a download task (stored by name).
 */
public enum DownloadStatus {
    /** Just created: neither started nor paused yet. */
    STATUS_UNDEFINED,
    /**
     * A task waiting in the service's line for a free download slot.
     */
    STATUS_WAITING,
    STATUS_DOWNLOADING,
    STATUS_PAUSE,
    STATUS_ERROR,
    STATUS_COMPLETED
}
