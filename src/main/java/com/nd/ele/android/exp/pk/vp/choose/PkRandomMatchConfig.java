/*
 * Carries one PK id into the random match page. The Builder writes it into a single instance, and
 * build returns that instance.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import java.io.Serializable;

/**
 * What the random match page is opened with: the PK.
 */
public class PkRandomMatchConfig implements Serializable {

    private String mPkId;

    public String getPkId() {
        return mPkId;
    }

    public static class Builder {

        private final PkRandomMatchConfig mConfig = new PkRandomMatchConfig();

        public Builder setPkId(String pkId) {
            mConfig.mPkId = pkId;
            return this;
        }

        public PkRandomMatchConfig build() {
            return mConfig;
        }
    }
}
