/*
 * Callback contract for download task events, each keyed by task id. Implementers must provide
 * every method, or extend SimpleDownloadListener and override only the ones they need.
 */
package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * Hears the events of download tasks, on the main thread.
 */
public interface DownloadListener {

    void onAdd(long taskId);

    void onStart(long taskId, int progress);

    void onPrepared(long taskId);

    /**
     * Also carries the status the task was paused with.
     */
    void onPause(long taskId, DownloadStatus status);

    void onError(long taskId, ErrorType errorType);

    void onComplete(long taskId);

    void onProgress(long taskId, int progress);

    void onWait(long taskId);

    void onSpeed(long taskId, long speed);

    void onDeleted(long taskId);

    void onReDownload(long taskId);
}
