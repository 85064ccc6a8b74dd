package com.nd.android.coresdk.common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM SDK's shared thread pools: the network pool runs the calls that wait on a service.
 */
public final class SDKThreadsPool {

    /**
     * Unbounded, so calls that wait on a service never queue behind each other. Idle threads end
     * on their own.
     */
    private static final ExecutorService NET_EXECUTOR = Executors.newCachedThreadPool(new TagThreadFactory("im-sdk-net"));

    private SDKThreadsPool() {
    }

    public static Executor getNetExecutor() {
        return NET_EXECUTOR;
    }
}
