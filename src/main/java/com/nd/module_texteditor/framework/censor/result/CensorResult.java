package com.nd.module_texteditor.framework.censor.result;

/**
 * What a censor check of a text found: whether the text must be stopped, and how ("REPLACE",
 * "FORBID_PROMPT", "FORBID_HIGHLIGHT").
 */
public class CensorResult {

    private final boolean mShouldIntercept;
    private final String mCensorMode;

    /**
     * Without a delegate the editor makes (false, null), so the mode may be null.
     */
    public CensorResult(boolean shouldIntercept, String censorMode) {
        mShouldIntercept = shouldIntercept;
        mCensorMode = censorMode;
    }

    public boolean isShouldIntercept() {
        return mShouldIntercept;
    }

    public String getCensorMode() {
        return mCensorMode;
    }
}
