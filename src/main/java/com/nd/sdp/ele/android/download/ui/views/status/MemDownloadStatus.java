/*
 * An immutable value: all five fields are set in the constructor and only read afterwards, so a
 * new state means a new instance. Status and error may be null; the adapter shows a null status as
 * undefined.
 */
package com.nd.sdp.ele.android.download.ui.views.status;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * The latest known state of a task, as the download screen shows it.
 */
public class MemDownloadStatus {

    private final long mTaskId;
    private final DownloadStatus mStatus;
    private final int mProgress;
    private final long mFileSize;
    /**
     * The failure text shown for an errored task.
     */
    private final String mError;

    public MemDownloadStatus(long taskId, DownloadStatus status, int progress, long fileSize, String error) {
        mTaskId = taskId;
        mStatus = status;
        mProgress = progress;
        mFileSize = fileSize;
        mError = error;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getError() {
        return mError;
    }
}
