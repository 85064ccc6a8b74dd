/*
 * Holds the flags for the player's floating list button: which entries to hide or show, plus the
 * parameters for the Q&A entry. Fields carry Jackson JsonProperty names, so the object maps to
 * snake_case JSON keys. The Builder is the code path; it turns the mark button on by default.
 */
package com.nd.ele.android.exp.core.player.paper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

public final class ExpFloatBtnConfig implements Serializable {
    @JsonProperty("dismiss_answer_card")
    private boolean mDismissAnswerCard;
    @JsonProperty("dismiss_description")
    private boolean mDismissDescription;
    @JsonProperty("dismiss_submit_paper")
    private boolean mDismissSubmitPaper;
    @JsonProperty("show_feedback")
    private boolean mShowFeedback;
    @JsonProperty("show_qa")
    private boolean mShowQa;
    /**
     * Passed through as is; null unless set.
     */
    @JsonProperty("qa_param")
    private Map<String, String> mQaParam;

    @JsonProperty("show_mark")
    private boolean mShowMark;

    /**
     * Leaves every flag false, including show mark. Only the Builder turns show mark on, so an
     * object filled from JSON without "show_mark" hides it.
     */
    public ExpFloatBtnConfig() {
    }

    public boolean isDismissAnswerCard() {
        return mDismissAnswerCard;
    }

    public boolean isDismissDescription() {
        return mDismissDescription;
    }

    public boolean isDismissSubmitPaper() {
        return mDismissSubmitPaper;
    }

    public boolean isShowFeedback() {
        return mShowFeedback;
    }

    public boolean isShowQa() {
        return mShowQa;
    }

    public Map<String, String> getQaParam() {
        return mQaParam;
    }

    public boolean isShowMark() {
        return mShowMark;
    }

    /**
     * Starts with every flag off except show mark. Setters return this for chaining.
     */
    public static class Builder {
        private boolean mDismissAnswerCard;
        private boolean mDismissDescription;
        private boolean mDismissSubmitPaper;
        private boolean mShowFeedback;
        private boolean mShowQa;
        private Map<String, String> mQaParam;
        private boolean mShowMark;// 默认显示标星按钮

        public Builder() {
            this.mShowMark = true;
        }

        public Builder setDismissAnswerCard(boolean dismissAnswerCard) {
            this.mDismissAnswerCard = dismissAnswerCard;
            return this;
        }

        public Builder setDismissDescription(boolean dismissDescription) {
            this.mDismissDescription = dismissDescription;
            return this;
        }

        public Builder setDismissSubmitPaper(boolean dismissSubmitPaper) {
            this.mDismissSubmitPaper = dismissSubmitPaper;
            return this;
        }

        public Builder setShowFeedback(boolean showFeedback) {
            this.mShowFeedback = showFeedback;
            return this;
        }

        public Builder setShowQa(boolean showQa) {
            this.mShowQa = showQa;
            return this;
        }

        public Builder setQaParam(Map<String, String> qaParam) {
            this.mQaParam = qaParam;
            return this;
        }

        public Builder setShowMark(boolean showMark) {
            mShowMark = showMark;
            return this;
        }

        /**
         * Copies each value into a new object. The Q&A map is copied by reference, so later
         * changes to it are visible in the built config.
         */
        public ExpFloatBtnConfig build() {
            ExpFloatBtnConfig expFloatBtnConfig = new ExpFloatBtnConfig();
            expFloatBtnConfig.mDismissAnswerCard = this.mDismissAnswerCard;
            expFloatBtnConfig.mDismissDescription = this.mDismissDescription;
            expFloatBtnConfig.mDismissSubmitPaper = this.mDismissSubmitPaper;
            expFloatBtnConfig.mShowFeedback = this.mShowFeedback;
            expFloatBtnConfig.mShowQa = this.mShowQa;
            expFloatBtnConfig.mQaParam = this.mQaParam;
            expFloatBtnConfig.mShowMark = this.mShowMark;
            return expFloatBtnConfig;
        }
    }
}
