package com.nd.sdp.ele.android.reader;

import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;

/**
 * What gives the reader its document: it loads it (from the network, a download, a video's
 * document...) and reports the loading to the listener, ending with the document or the failure.
 */
public abstract class ContentProvider {

    /**
     * The outcome comes only through the listener, which may be after load returns.
     */
    public abstract void load(OnDocLoadingListener onDocLoadingListener);
}
