package com.nd.sdp.ele.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.model.Document;

/** Follows the loading of a document: start, progress in percent, the document or the failure. */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    /**
     * Percent of the loading; onDocLoadingComplete or onDocLoadingFailed ends it.
     */
    void onDocLoading(int progress);

    void onDocLoadingComplete(Document document);

    void onDocLoadingFailed(Exception e);
}
