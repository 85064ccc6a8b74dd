package com.nd.ele.android.exp.core.extra.titlebar;

import java.io.Serializable;

/**
 * The settings of the answering's title bar: the session it belongs to, the back button's text.
 */
public class ResponseTitleBarConfig implements Serializable {

    /**
     * Serializable so it can go into fragment arguments. Any field added must be serializable too.
     */
    private String mSessionId;
    private String mBackBtnText;

    public String getSessionId() {
        return mSessionId;
    }

    /** The back button's text, or null for the default. */
    public String getBackBtnText() {
        return mBackBtnText;
    }

    public static class Builder {

        private String mSessionId;
        private String mBackBtnText;

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setBackBtnText(String backBtnText) {
            mBackBtnText = backBtnText;
            return this;
        }

        public ResponseTitleBarConfig build() {
            // Values are copied at build time, so later setter calls on the builder do not change
            // a built config.
            ResponseTitleBarConfig config = new ResponseTitleBarConfig();
            config.mSessionId = mSessionId;
            config.mBackBtnText = mBackBtnText;
            return config;
        }
    }
}
