package com.nd.android.react.wrapper;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * A React context together with the id of the React fragment a call came from.
 */
public class NdReactContext {

    private final ReactApplicationContext mReactContext;
    /**
     * The React context alone does not tell which fragment made a call; this id does.
     */
    private final int mFragmentInstanceId;

    public NdReactContext(ReactApplicationContext reactContext, int fragmentInstanceId) {
        mReactContext = reactContext;
        mFragmentInstanceId = fragmentInstanceId;
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    public int getFragmentInstanceId() {
        return mFragmentInstanceId;
    }
}
