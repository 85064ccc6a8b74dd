package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.sdp.android.ele.state.view.RetryListener;

/**
 * A page's retry of its loading, kept with the page it retries for; by itself a retry does
 * nothing, a page says what it retries.
 */
public abstract class ElCertificateRetryListener<T> implements RetryListener {

    /**
     * The page this retry is for, fixed at creation.
     */
    protected final T mHost;

    public ElCertificateRetryListener(T host) {
        mHost = host;
    }

    /**
     * Does nothing; a page's subclass overrides it.
     */
    @Override
    public void onRetry() {
    }
}
