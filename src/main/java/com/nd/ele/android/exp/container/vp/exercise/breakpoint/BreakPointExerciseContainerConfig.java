/*
 * Once built, the config cannot be changed from outside: only Builder.build writes its fields,
 * copying the builder's values into a new instance.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

import java.io.Serializable;

/**
 * The breakpoint exercise page's settings: the session answered, whether the last time was
 * passed, whether questions can be marked "can do". Written only by the Builder.
 */
public class BreakPointExerciseContainerConfig implements Serializable {

    /**
     * Null when setSessionId was never called on the builder.
     */
    private String mSessionId;

    private boolean mLastTimePassed;

    private boolean mIsMarkCando;

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isLastTimePassed() {
        return mLastTimePassed;
    }

    public boolean isMarkCando() {
        return mIsMarkCando;
    }

    public static class Builder {

        private String mSessionId;

        private boolean mLastTimePassed;

        private boolean mIsMarkCando;

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setLastTimePassed(boolean lastTimePassed) {
            mLastTimePassed = lastTimePassed;
            return this;
        }

        public Builder setIsMarkCando(boolean isMarkCando) {
            mIsMarkCando = isMarkCando;
            return this;
        }

        /**
         * Each call makes a new config, so later builder changes never reach one already built;
         * fields not set stay null or false.
         */
        public BreakPointExerciseContainerConfig build() {
            BreakPointExerciseContainerConfig config = new BreakPointExerciseContainerConfig();
            config.mSessionId = mSessionId;
            config.mLastTimePassed = mLastTimePassed;
            config.mIsMarkCando = mIsMarkCando;
            return config;
        }
    }
}
