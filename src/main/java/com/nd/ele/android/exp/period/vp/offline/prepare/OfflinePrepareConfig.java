package com.nd.ele.android.exp.period.vp.offline.prepare;

import java.io.Serializable;

/**
 * Which offline exam the prepare screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class OfflinePrepareConfig implements Serializable {

    private String mOfflineExamId;

    public String getOfflineExamId() {
        return mOfflineExamId;
    }

    /**
     * build() returns the same instance each time, so later setter calls change a config already
     * built.
     */
    public static class Builder {

        private final OfflinePrepareConfig mConfig = new OfflinePrepareConfig();

        public Builder setOfflineExamId(String offlineExamId) {
            mConfig.mOfflineExamId = offlineExamId;
            return this;
        }

        public OfflinePrepareConfig build() {
            return mConfig;
        }
    }
}
