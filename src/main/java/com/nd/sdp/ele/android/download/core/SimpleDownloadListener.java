package com.nd.sdp.ele.android.download.core;

/**
 * A download listener that hears nothing until it overrides what it wants: the progress of a
 * task, its end, its failure.
 */
public class SimpleDownloadListener {

    public void onProgress(long taskId, int progress) {
    }

    public void onComplete(long taskId) {
    }

    public void onError(long taskId, ErrorType errorType) {
    }
}
