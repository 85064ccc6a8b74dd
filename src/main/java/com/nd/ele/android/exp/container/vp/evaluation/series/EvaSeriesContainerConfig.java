/*
 * Holds the settings for the evaluation-series answering container: the answer session id and an
 * optional floating-button configuration. The Builder collects both values through chained
 * setters, and build() copies them into a new instance. The config is Serializable so it can
 * travel in the fragment arguments bundle.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;

import java.io.Serializable;

public class EvaSeriesContainerConfig implements Serializable {

    /**
     * 答题的SessionId，答题ID
     */
    private String mSessionId;

    /**
     * 浮动按钮配置
     */
    private ExpFloatBtnConfig mFloatBtnConfig;

    public String getSessionId() {
        return mSessionId;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }


    public static class Builder {

        private String mSessionId;

        private ExpFloatBtnConfig mFloatBtnConfig;

        public Builder() {
        }

        /**
         * Copies every builder field onto the config, so a value that was never set stays null in
         * the built object.
         */
        private void applyConfig(EvaSeriesContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mFloatBtnConfig = mFloatBtnConfig;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        /**
         * Each call makes a fresh config, so one builder can produce several independent copies.
         */
        public EvaSeriesContainerConfig build() {
            EvaSeriesContainerConfig config = new EvaSeriesContainerConfig();
            applyConfig(config);
            return config;
        }

    }
}
