package com.nd.android.coresdk.common.tools;

import android.util.Log;

/**
 * The log of the message flow (received, sent, transmitted).
 */
public final class ChatLog {

    private ChatLog() {
    }

    public static void d(String tag, String message) {
        // Written at debug level under the caller's tag.
        Log.d(tag, message);
    }
}
