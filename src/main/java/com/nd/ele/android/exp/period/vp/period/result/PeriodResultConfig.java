/*
 * Holds the values the result page is launched with. Only the nested Builder writes the private
 * fields. build returns the same instance it filled, so later setter calls still change it.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import java.io.Serializable;

/**
 * Which session the periodic exam result screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class PeriodResultConfig implements Serializable {

    private String mSessionId;

    /**
     * Stays false when the builder never sets it.
     */
    private boolean mShowRestartBtn;

    /**
     * Boxed, so it stays null when unset, and the launch call passes it on as it is.
     */
    private Long mUserLatestAnswerTime;

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isShowRestartBtn() {
        return mShowRestartBtn;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    public static class Builder {

        private final PeriodResultConfig mConfig = new PeriodResultConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setShowRestartBtn(boolean showRestartBtn) {
            mConfig.mShowRestartBtn = showRestartBtn;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            mConfig.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public PeriodResultConfig build() {
            return mConfig;
        }
    }
}
