package com.nd.ele.android.exp.period.common.model;

/**
 * What the answer button of an online exam says (and the tip under it), and whether it answers.
 */
public class OnlineExamStatusWrapper {

    private final String mContent;
    private final String mTip;
    private final boolean mEnableResponse;

    /**
     * The three values are fixed at construction. The tip may be null, and OnlineExamStatusUtil
     * always passes null.
     */
    public OnlineExamStatusWrapper(String content, String tip, boolean enableResponse) {
        mContent = content;
        mTip = tip;
        mEnableResponse = enableResponse;
    }

    public String getContent() {
        return mContent;
    }

    public String getTip() {
        return mTip;
    }

    public boolean isEnableResponse() {
        return mEnableResponse;
    }
}
