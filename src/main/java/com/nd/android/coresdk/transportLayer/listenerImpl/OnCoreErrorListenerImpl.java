package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.util.Log;

import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;

/**
 * Reports the IM transport's errors to the exception reporter, as the IM core reports its own.
 */
public class OnCoreErrorListenerImpl implements OnCoreErrorListener {

    private static final String TAG = "OnCoreError";

    @Override
    public void onCoreError(int code, String message) {
        Log.w(TAG, "IM core error (" + code + "): " + message);
        // The code goes to both the log and the upload; "im core" marks the source in the reports.
        ErrorUtils.uploadError("im core", code, message);
    }
}
