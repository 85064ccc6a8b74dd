package com.nd.sdp.ele.android.reader.utils;

import android.content.Context;
import android.util.Log;

/** The reader's usage events; the app has no analytics component, so they go to the log. */
public final class ReaderAnalyticsUtil {

    private static final String TAG = "ReaderAnalytics";

    private ReaderAnalyticsUtil() {
    }

    /** The user turned a page of the document. */
    public static void documentPage(Context context, String documentId) {
        // Logged at debug level only; the context is not used.
        Log.d(TAG, "document page turned: " + documentId);
    }
}
