package com.nd.ele.android.exp.period.vp.period.prepare;

import java.io.Serializable;

/**
 * Which periodic exam the prepare screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class PeriodPrepareConfig implements Serializable {

    private String mPeriodExamId;

    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    /**
     * build() returns the same instance each time, so later setter calls change a config already
     * built.
     */
    public static class Builder {

        private final PeriodPrepareConfig mConfig = new PeriodPrepareConfig();

        public Builder setPeriodExamId(String periodExamId) {
            mConfig.mPeriodExamId = periodExamId;
            return this;
        }

        public PeriodPrepareConfig build() {
            return mConfig;
        }
    }
}
