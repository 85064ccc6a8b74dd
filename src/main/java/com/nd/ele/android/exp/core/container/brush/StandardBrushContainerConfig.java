/*
 * Practice answering settings that wrap a StandardResponseContainerConfig. The Builder forwards
 * each setter to a response-config builder, and build wraps that builder's result, so
 * getResponseConfig and getSessionId read the wrapped config.
 */
package com.nd.ele.android.exp.core.container.brush;

import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;

import java.io.Serializable;

/**
 * Practice ("brush") answering: the answering container's settings, where each answer is marked
 * as it is given.
 */
public class StandardBrushContainerConfig implements Serializable {

    /**
     * Set only by Builder.build; a config made with the implicit constructor has none, and
     * getSessionId would then throw a NullPointerException.
     */
    private StandardResponseContainerConfig mResponseConfig;

    public StandardResponseContainerConfig getResponseConfig() {
        return mResponseConfig;
    }

    public String getSessionId() {
        // Delegates to the wrapped config, so the session id has a single source.
        return mResponseConfig.getSessionId();
    }

    public static class Builder {

        /**
         * Holds all the state; this Builder adds no fields of its own, and every setter writes
         * through to it.
         */
        private final StandardResponseContainerConfig.Builder mBuilder = new StandardResponseContainerConfig.Builder();

        public Builder setSessionId(String sessionId) {
            // Every setter returns this, so calls chain, for example new
            // Builder().setSessionId(id).setPagingEnable(true).build().
            mBuilder.setSessionId(sessionId);
            return this;
        }

        public Builder setResultCmp(String resultCmp) {
            mBuilder.setResultCmp(resultCmp);
            return this;
        }

        public Builder setIsMarkCando(boolean isMarkCando) {
            mBuilder.setIsMarkCando(isMarkCando);
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mBuilder.setFloatBtnConfig(floatBtnConfig);
            return this;
        }

        public Builder setSubmitPaperSuccessSdpEvent(String submitPaperSuccessSdpEvent) {
            mBuilder.setSubmitPaperSuccessSdpEvent(submitPaperSuccessSdpEvent);
            return this;
        }

        public Builder setExitSdpEvent(String exitSdpEvent) {
            mBuilder.setExitSdpEvent(exitSdpEvent);
            return this;
        }

        public Builder setDismissAnswerCard(boolean dismissAnswerCard) {
            mBuilder.setDismissAnswerCard(dismissAnswerCard);
            return this;
        }

        public Builder setIsCanAutoChangePage(boolean isCanAutoChangePage) {
            mBuilder.setIsCanAutoChangePage(isCanAutoChangePage);
            return this;
        }

        public Builder setIsShowNextBtn(boolean isShowNextBtn) {
            mBuilder.setIsShowNextBtn(isShowNextBtn);
            return this;
        }

        public Builder setPagingEnable(boolean pagingEnable) {
            mBuilder.setPagingEnable(pagingEnable);
            return this;
        }

        public Builder setIsAllDoneSubmitNoConfirm(boolean isAllDoneSubmitNoConfirm) {
            mBuilder.setIsAllDoneSubmitNoConfirm(isAllDoneSubmitNoConfirm);
            return this;
        }

        public Builder setShowFloatingBtn(boolean showFloatingBtn) {
            mBuilder.setShowFloatingBtn(showFloatingBtn);
            return this;
        }

        public Builder setExitDialogContent(String content) {
            mBuilder.setExitDialogContent(content);
            return this;
        }

        public StandardBrushContainerConfig build() {
            // Each call makes a new wrapper around whatever the response builder builds from the
            // values set so far.
            StandardBrushContainerConfig config = new StandardBrushContainerConfig();
            config.mResponseConfig = mBuilder.build();
            return config;
        }
    }
}
