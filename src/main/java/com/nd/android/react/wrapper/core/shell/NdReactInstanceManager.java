package com.nd.android.react.wrapper.core.shell;

import android.app.Application;

import com.nd.android.react.wrapper.IInfoProvider;

/**
 * Keeps one React instance warmed up (its base bundle loading) for the next page: a page pops it and
 * a new one starts for the page after.
 */
public class NdReactInstanceManager {

    private static final NdReactInstanceManager INSTANCE = new NdReactInstanceManager();

    private Application mApplication;
    private IInfoProvider mInfoProvider;
    private boolean mDebuggable;
    private NdReactInstance mPreparedInstance;

    public static NdReactInstanceManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the pool and starts the first instance. */
    public synchronized void init(Application application, IInfoProvider infoProvider, boolean debuggable) {
        mApplication = application;
        mInfoProvider = infoProvider;
        mDebuggable = debuggable;
        mPreparedInstance = createInstance();
    }

    public synchronized NdReactInstance popNdReactInstance() {
        if (mApplication == null) {
            throw new IllegalStateException("NdReactInstanceManager is not initialized");
        }
        NdReactInstance instance = mPreparedInstance != null ? mPreparedInstance : createInstance();
        mPreparedInstance = createInstance();
        return instance;
    }

    private NdReactInstance createInstance() {
        return NdReactInstance.createNdReactInstance(mApplication, mInfoProvider, mDebuggable, null);
    }

    public interface NdReactInstanceEventListener {

        void onInstanceInitialized(NdReactInstance instance);
    }
}
