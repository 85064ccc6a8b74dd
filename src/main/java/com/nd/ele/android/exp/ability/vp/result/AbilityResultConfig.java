/*
 * Carries the session id and the user's latest answer time to the result screen, filled through
 * its Builder.
 */
package com.nd.ele.android.exp.ability.vp.result;

import java.io.Serializable;

/**
 * Which answer session the ability result screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class AbilityResultConfig implements Serializable {

    private String mSessionId;

    /**
     * A boxed Long, so it stays null until set, and AbilityResultActivity then shows "null".
     */
    private Long mUserLatestAnswerTime;

    public String getSessionId() {
        return mSessionId;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    public static class Builder {

        private final AbilityResultConfig mConfig = new AbilityResultConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            mConfig.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        /**
         * Returns the builder's one instance, not a copy, so setters called after build still
         * change it.
         */
        public AbilityResultConfig build() {
            return mConfig;
        }
    }
}
