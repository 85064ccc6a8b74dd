package com.nd.module_im;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

/**
 * The application context and the current user as the IM pages see them (the IM core's values).
 */
public final class IMGlobalVariable {

    /**
     * Static pass-throughs to the IM core only; never instantiated.
     */
    private IMGlobalVariable() {
    }

    public static Context getContext() {
        return IMSDKGlobalVariable.getContext();
    }

    /** Uri of the signed-in user ("0" before sign-in). */
    public static String getCurrentUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }
}
