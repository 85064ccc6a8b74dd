package com.nd.hy.android.sdp.qa.censor;

import com.nd.module_texteditor.framework.censor.action.ICensorActionDelegate;
import com.nd.module_texteditor.framework.censor.result.CensorResult;

/**
 * The censor delegate of the QA texts. The app has no censor service (the check is off unless the
 * QA component's settings turn it on): the default delegate stops no text.
 */
public final class GlobalCensorDelegate {

    /**
     * Made once, eagerly, and shared by every caller.
     */
    private static final GlobalCensorDelegate INSTANCE = new GlobalCensorDelegate();

    /**
     * One delegate per instance, created with it and shared.
     */
    private final ICensorActionDelegate mDefault = new ICensorActionDelegate() {
        @Override
        public CensorResult censor(String text, int checkStrategy) {
            // Both arguments are ignored: every text gets the same result.
            return new CensorResult(false, null);
        }
    };

    private GlobalCensorDelegate() {
    }

    public static GlobalCensorDelegate INSTANCE() {
        return INSTANCE;
    }

    public ICensorActionDelegate getDefault() {
        return mDefault;
    }
}
