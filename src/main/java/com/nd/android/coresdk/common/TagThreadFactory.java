package com.nd.android.coresdk.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after their pool (the tag and a number), for the logs.
 */
public class TagThreadFactory implements ThreadFactory {

    private final String mTag;
    private final AtomicInteger mCount = new AtomicInteger();

    public TagThreadFactory(String tag) {
        mTag = tag;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbers start at 1: im-sdk-net1, im-sdk-net2 and so on.
        Thread thread = new Thread(runnable, mTag + mCount.incrementAndGet());
        // Daemon, so these threads never keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
