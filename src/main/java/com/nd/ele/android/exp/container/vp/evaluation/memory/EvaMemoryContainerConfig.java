/*
 * Carries the session id and float-button config for the memory evaluation page; the fields are
 * set only through Builder, and both stay null when their setters are not called.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;

import java.io.Serializable;

/**
 * Which session the memory evaluation container answers.
 * Serializable so the screen gets it through its Intent.
 */
public class EvaMemoryContainerConfig implements Serializable {

    private String mSessionId;

    private ExpFloatBtnConfig mFloatBtnConfig;

    public String getSessionId() {
        return mSessionId;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    public static class Builder {

        /**
         * The builder writes straight into this one instance, and build returns that same object,
         * so setters called after build still change a config already handed out, and building
         * twice gives the same object.
         */
        private final EvaMemoryContainerConfig mConfig = new EvaMemoryContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mConfig.mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public EvaMemoryContainerConfig build() {
            return mConfig;
        }
    }
}
