/*
 * Carries the five settings of a PK answering session; the nested Builder writes straight into one
 * private instance and build hands that instance out, so a field whose setter was not called stays
 * at its default (null, false or 0).
 */
package com.nd.ele.android.exp.pk.vp.container.response;

import java.io.Serializable;

/**
 * Which PK the answering container plays, and against whom.
 * Serializable so the screen gets it through its Intent.
 */
public class PkContainerConfig implements Serializable {

    private String mPkId;

    private String mName;

    private boolean mFirstAnswer;

    /**
     * A primitive long, so an unset rival reads as 0 rather than null.
     */
    private long mRivalId;

    private boolean mPkChallenge;

    public String getPkId() {
        return mPkId;
    }

    public String getName() {
        return mName;
    }

    public boolean isFirstAnswer() {
        return mFirstAnswer;
    }

    public long getRivalId() {
        return mRivalId;
    }

    public boolean isPkChallenge() {
        return mPkChallenge;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance, so build returns the same object each time,
         * and setter calls made after build change configs already handed out.
         */
        private final PkContainerConfig mConfig = new PkContainerConfig();

        public Builder setPkId(String pkId) {
            mConfig.mPkId = pkId;
            return this;
        }

        public Builder setName(String name) {
            mConfig.mName = name;
            return this;
        }

        public Builder setFirstAnswer(boolean firstAnswer) {
            mConfig.mFirstAnswer = firstAnswer;
            return this;
        }

        public Builder setRivalId(long rivalId) {
            mConfig.mRivalId = rivalId;
            return this;
        }

        public Builder setPkChallenge(boolean pkChallenge) {
            mConfig.mPkChallenge = pkChallenge;
            return this;
        }

        public PkContainerConfig build() {
            return mConfig;
        }
    }
}
