package com.nd.ele.android.exp.core.extra.titlebar;

import java.io.Serializable;

/**
 * The settings of the answering's title bar: the session it belongs to.
 */
public class ResponseTitleBarConfig implements Serializable {

    private String mSessionId;

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder {

        private String mSessionId;

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public ResponseTitleBarConfig build() {
            ResponseTitleBarConfig config = new ResponseTitleBarConfig();
            config.mSessionId = mSessionId;
            return config;
        }
    }
}
