package com.nd.sdp.live.core.base.dao;

import rx.functions.Func2;

/**
 * Retry rule for a live request: resubscribe after an error until the given number of retries
 * were made.
 */
public class Retry implements Func2<Integer, Throwable, Boolean> {

    private final int mMaxRetries;

    public Retry(int maxRetries) {
        mMaxRetries = maxRetries;
    }

    @Override
    public Boolean call(Integer attempt, Throwable throwable) {
        // attempt is 1 at the first error, so maxRetries 3 means three resubscriptions and the
        // fourth error passes through.
        return attempt <= mMaxRetries;
    }
}
