package com.velsavan.android.monet.core;

/**
 * Follows one image load: progress of a download, then its result or its failure. Called on the
 * main thread.
 */
public interface LoadListener {

    /**
     * Receives the result of a load that succeeded; failures go to onException instead.
     */
    void onFinish(LoadResult result);

    void onException(LoadException e);

    /** Bytes received so far and in total (total is more than 0). */
    void onProgress(long current, long total);
}
