package com.nd.android.exception;

import android.content.Context;

/**
 * The application context the exception store works with, handed over when reporting starts.
 */
final class ContextProvider {

    private static volatile Context sContext;

    private ContextProvider() {
    }

    static void setContext(Context context) {
        // A null context is ignored, so an earlier one stays in place.
        if (context != null) {
            // The application context is kept so that no activity is held by this static field.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    static boolean hasContext() {
        return sContext != null;
    }

    static Context getContext() {
        return sContext;
    }
}
