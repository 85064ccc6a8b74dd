/*
 * Process-wide holder for the prepare or continue-prepare of the open answering screen. init and
 * destroy both swap in an empty instance, so values never outlive a screen, and getInstance never
 * returns null.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;

/**
 * The prepare (or continue-prepare) of the answering screen that is open: made when it opens,
 * dropped when it closes.
 */
public final class PrepareDataCache {

    /**
     * Created eagerly, so getInstance works even before init is first called.
     */
    private static PrepareDataCache sInstance = new PrepareDataCache();

    private Prepare mPrepare;
    private ContinuePrepare mContinuePrepare;

    private PrepareDataCache() {
    }

    public static synchronized void init() {
        // Replaces the instance rather than clearing fields, so a reference taken before this call
        // keeps the old values.
        sInstance = new PrepareDataCache();
    }

    public static synchronized void destroy() {
        sInstance = new PrepareDataCache();
    }

    public static synchronized PrepareDataCache getInstance() {
        // Callers should fetch the instance again after init or destroy instead of keeping it.
        return sInstance;
    }

    public Prepare getPrepare() {
        return mPrepare;
    }

    public void setPrepare(Prepare prepare) {
        mPrepare = prepare;
    }

    public ContinuePrepare getContinuePrepare() {
        return mContinuePrepare;
    }

    public void setContinuePrepare(ContinuePrepare continuePrepare) {
        mContinuePrepare = continuePrepare;
    }
}
