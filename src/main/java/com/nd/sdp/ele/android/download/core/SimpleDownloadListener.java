package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * A download listener that hears nothing until it overrides what it wants: the progress of a
 * task, its end, its failure.
 */
public class SimpleDownloadListener implements DownloadListener {

    /**
     * Every method is empty. An event a subclass does not override, failures included, is dropped
     * without notice.
     */
    @Override
    public void onAdd(long taskId) {
    }

    @Override
    public void onStart(long taskId, int progress) {
    }

    @Override
    public void onPrepared(long taskId) {
    }

    @Override
    public void onPause(long taskId, DownloadStatus status) {
    }

    @Override
    public void onProgress(long taskId, int progress) {
    }

    @Override
    public void onComplete(long taskId) {
    }

    @Override
    public void onError(long taskId, ErrorType errorType) {
    }

    @Override
    public void onWait(long taskId) {
    }

    @Override
    public void onSpeed(long taskId, long speed) {
    }

    @Override
    public void onDeleted(long taskId) {
    }

    @Override
    public void onReDownload(long taskId) {
    }
}
