package com.nd.hy.android.refactor.elearning.carlibrary;

/**
 * The host of the resource configuration service, as SdpConfigUtil resolved it from the
 * component settings.
 */
public enum TempUrl {

    INSTANCE;

    /**
     * Volatile, so a host set on one thread is seen by requests built on another.
     */
    private volatile String mResourceConfigUrl;
    private volatile boolean mHasInit;

    public String getResourceConfigUrl() {
        return mResourceConfigUrl;
    }

    public void setResourceConfigUrl(String resourceConfigUrl) {
        mResourceConfigUrl = resourceConfigUrl;
    }

    public void setHasInit(boolean hasInit) {
        mHasInit = hasInit;
    }
}
