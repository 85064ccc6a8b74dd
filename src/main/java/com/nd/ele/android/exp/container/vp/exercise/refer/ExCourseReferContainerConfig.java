package com.nd.ele.android.exp.container.vp.exercise.refer;

import java.io.Serializable;

/**
 * Which session the course exercise reference container shows.
 * Serializable so the screen gets it through its Intent.
 */
public class ExCourseReferContainerConfig implements Serializable {

    private String mSessionId;

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder {

        /**
         * Each Builder fills one config object, and build returns that same object, so setting
         * after build changes it.
         */
        private final ExCourseReferContainerConfig mConfig = new ExCourseReferContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public ExCourseReferContainerConfig build() {
            return mConfig;
        }
    }
}
