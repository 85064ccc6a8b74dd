package com.nd.smartcan.appfactory.extend.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool that the factory and its components share for background work.
 */
public class ShareExecutorsImp {

    /**
     * A cached pool: threads are made as needed without bound and reused once idle.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public ExecutorService getExecutor() {
        return mExecutor;
    }
}
