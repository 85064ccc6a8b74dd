/*
 * Carries the player settings for one session. The nested Builder holds the defaults and copies
 * every field into a fresh config in build(). After building, only the location question id and
 * the mark flag have setters. The floating-button config is created lazily on first read, so its
 * getter never returns null.
 */
package com.nd.ele.android.exp.core.player.paper;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.data.model.Paper;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.io.Serializable;
import java.util.List;

/**
 * Exp播放器配置类
 */

public final class ExpCoreConfig implements Serializable {

    private String mSessionId;
    private List<Paper.Part> mPaperParts;
    private boolean mPagingEnable;
    private int mProblemType;
    /**
     * Builder default is 500 ms.
     */
    private long mNextQuizDelayMs;
    private boolean mIsStartRemoteTimer;
    private boolean mIsAllDoneSubmitNoConfirm;
    /**
     * Null unless set on the Builder; it has no default.
     */
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;
    private boolean mShowPositionIndicator;
    private boolean mBlankRightResultAndAutoNext;
    private boolean mNotAllowSubmitUndoQuiz;
    /**
     * Stays 0 unless a positive value was given, because the Builder ignores non-positive values.
     */
    private long mSubmitSuccessDelayMs;
    private boolean mIsShowAddWrongSetBtn;
    private boolean mOpenAnswerDispatcher;
    private boolean mIsShowFloatingBtn;
    private String mResponseDescribe;
    private ExpFloatBtnConfig mFloatBtnConfig;// 播放器右下角的列表按钮配置项
    private String mLocationQuestionId;// 当前活动题的id
    private String mExamName;
    /**
     * Field initialisers only matter for the public constructor. build() overwrites every field
     * with the Builder's value.
     */
    private boolean mCanAutoChangePage = true;
    private boolean mIsShowNextBtn = false;// 是否展示我看过解析了，下一题按钮

    private boolean mIsDismissBottomScrollArrowhead;
    private boolean mIsDismissCompositeSeparate;//隐藏外语题复合题分割线
    /**
     * Via the Builder this starts true. A config made with the public constructor leaves it false
     * until setIsMarkCando is called.
     */
    private boolean mIsMarkCando;// 是否开启做对标表示 默认true 打开做对标表示
    /**
     * Boxed so that null can mean "not set", distinct from false. Callers that unbox must handle
     * null.
     */
    private Boolean mIsShowQuestionScore;

    private boolean mDismissAnswerCard;//是否隐藏答题卡，隐藏后不可打开答题卡
    private int mResultMode;
    private SubmitConfig mSubmitConfig;


    /**
     * Gives every field its Java default except mCanAutoChangePage, which starts true.
     */
    public ExpCoreConfig() {
    }

    public String getSessionId() {
        return mSessionId;
    }

    public List<Paper.Part> getPaperParts() {
        return mPaperParts;
    }

    public boolean isPagingEnable() {
        return mPagingEnable;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public long getNextQuizDelayMs() {
        return mNextQuizDelayMs;
    }

    public boolean isStartRemoteTimer() {
        return mIsStartRemoteTimer;
    }

    public boolean isAllDoneSubmitNoConfirm() {
        return mIsAllDoneSubmitNoConfirm;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public boolean isShowPositionIndicator() {
        return mShowPositionIndicator;
    }

    public boolean isBlankRightResultAndAutoNext() {
        return mBlankRightResultAndAutoNext;
    }

    public boolean isNotAllowSubmitUndoQuiz() {
        return mNotAllowSubmitUndoQuiz;
    }

    public long getSubmitSuccessDelayMs() {
        return mSubmitSuccessDelayMs;
    }

    public boolean isShowAddWrongSetBtn() {
        return mIsShowAddWrongSetBtn;
    }

    public boolean isOpenAnswerDispatcher() {
        return mOpenAnswerDispatcher;
    }

    public boolean isShowFloatingBtn() {
        return mIsShowFloatingBtn;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    /**
     * Creates a default config (show mark on, all other flags off) on the first call and keeps it
     * on this instance, so later calls return the same object.
     */
    @NotNull
    public ExpFloatBtnConfig getFloatBtnConfig() {
        if (mFloatBtnConfig == null) {
            mFloatBtnConfig = new ExpFloatBtnConfig.Builder().build();
        }
        return mFloatBtnConfig;
    }

    /**
     * Can change the config after build, unlike most fields.
     */
    public void setLocationQuestionId(String locationQuestionId) {
        mLocationQuestionId = locationQuestionId;
    }

    public String getLocationQuestionId() {
        return mLocationQuestionId;
    }

    public String getExamName() {
        return mExamName;
    }

    public boolean isCanAutoChangePage() {
        return mCanAutoChangePage;
    }

    public boolean isShowNextBtn() {
        return mIsShowNextBtn;
    }

    public boolean isDismissBottomScrollArrowhead() {
        return mIsDismissBottomScrollArrowhead;
    }

    public boolean isDismissCompositeSeparate() {
        return mIsDismissCompositeSeparate;
    }

    public boolean isMarkCando() {
        return mIsMarkCando;
    }

    /**
     * May return null when the Builder never set it.
     */
    public Boolean isShowQuestionScore() {
        return mIsShowQuestionScore;
    }


    /**
     * Returns this so calls can be chained after build.
     */
    public ExpCoreConfig setIsMarkCando(boolean isMarkCando) {
        mIsMarkCando = isMarkCando;
        return this;
    }

    public SubmitConfig getSubmitConfig() {
        return mSubmitConfig;
    }

    public boolean isDismissAnswerCard() {
        return mDismissAnswerCard;
    }

    public int getResultMode() {
        return mResultMode;
    }

    /**
     * Defaults differing from Java's: paging on, next-quiz delay 500 ms, remote timer on, auto
     * page change on, mark on. Everything else starts false, 0 or null.
     */
    public static class Builder {

        private String mSessionId;
        private List<Paper.Part> mPaperParts;
        private boolean mPagingEnable = true;
        private int mProblemType;
        private long mNextQuizDelayMs = 500L;
        private boolean mIsStartRemoteTimer = true;
        private boolean mIsAllDoneSubmitNoConfirm;
        private Class<? extends BaseDramaDirector> mDramaDirectorClass;
        private boolean mShowPositionIndicator;
        private boolean mBlankRightResultAndAutoNext;
        private boolean mNotAllowSubmitUndoQuiz;
        private long mSubmitSuccessDelayMs;
        private boolean mIsShowAddWrongSetBtn;
        private boolean mOpenAnswerDispatcher;
        private boolean mIsShowFloatingBtn;
        private String mResponseDescribe;
        private ExpFloatBtnConfig mFloatBtnConfig;
        private String mLocationQuestionId;
        private String mExamName;
        private boolean mCanAutoChangePage = true;
        private boolean mIsShowNextBtn = false;// 是否展示我看过解析了，下一题按钮

        private boolean mIsDismissBottomScrollArrowhead;
        private boolean mIsDismissCompositeSeparate;
        private boolean mIsMarkCando = true;
        private Boolean mIsShowQuestionScore;

        private boolean mDismissAnswerCard;//是否隐藏答题卡，隐藏后不可打开答题卡
        private int mResultMode;
        private SubmitConfig mSubmitConfig;

        public Builder() {
            //empty constructor
        }

        /**
         * Copies every Builder field one by one. A new field must be added here too, or build()
         * leaves it at its Java default. Lists and objects are copied as references, so the config
         * and the Builder share them.
         */
        private void applyConfig(ExpCoreConfig expCoreConfig) {
            expCoreConfig.mSessionId = this.mSessionId;
            expCoreConfig.mPaperParts = this.mPaperParts;
            expCoreConfig.mPagingEnable = this.mPagingEnable;
            expCoreConfig.mProblemType = this.mProblemType;
            expCoreConfig.mNextQuizDelayMs = this.mNextQuizDelayMs;
            expCoreConfig.mIsStartRemoteTimer = this.mIsStartRemoteTimer;
            expCoreConfig.mIsAllDoneSubmitNoConfirm = this.mIsAllDoneSubmitNoConfirm;
            expCoreConfig.mDramaDirectorClass = this.mDramaDirectorClass;
            expCoreConfig.mShowPositionIndicator = this.mShowPositionIndicator;
            expCoreConfig.mBlankRightResultAndAutoNext = this.mBlankRightResultAndAutoNext;
            expCoreConfig.mNotAllowSubmitUndoQuiz = this.mNotAllowSubmitUndoQuiz;
            expCoreConfig.mSubmitSuccessDelayMs = this.mSubmitSuccessDelayMs;
            expCoreConfig.mIsShowAddWrongSetBtn = this.mIsShowAddWrongSetBtn;
            expCoreConfig.mOpenAnswerDispatcher = this.mOpenAnswerDispatcher;
            expCoreConfig.mIsShowFloatingBtn = this.mIsShowFloatingBtn;
            expCoreConfig.mResponseDescribe = this.mResponseDescribe;
            expCoreConfig.mFloatBtnConfig = this.mFloatBtnConfig;
            expCoreConfig.mLocationQuestionId = this.mLocationQuestionId;
            expCoreConfig.mExamName = this.mExamName;
            expCoreConfig.mCanAutoChangePage = this.mCanAutoChangePage;
            expCoreConfig.mIsShowNextBtn = this.mIsShowNextBtn;
            expCoreConfig.mIsDismissBottomScrollArrowhead = this.mIsDismissBottomScrollArrowhead;
            expCoreConfig.mIsDismissCompositeSeparate = this.mIsDismissCompositeSeparate;
            expCoreConfig.mIsMarkCando = this.mIsMarkCando;
            expCoreConfig.mIsShowQuestionScore = this.mIsShowQuestionScore;
            expCoreConfig.mDismissAnswerCard = this.mDismissAnswerCard;
            expCoreConfig.mResultMode = this.mResultMode;
            expCoreConfig.mSubmitConfig = this.mSubmitConfig;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setPaperParts(List<Paper.Part> paperParts) {
            this.mPaperParts = paperParts;
            return this;
        }

        public Builder setPagingEnable(boolean pagingEnable) {
            this.mPagingEnable = pagingEnable;
            return this;
        }

        public Builder setProblemType(int problemType) {
            this.mProblemType = problemType;
            return this;
        }

        public Builder setNextQuizDelayMs(long nextQuizDelayMs) {
            this.mNextQuizDelayMs = nextQuizDelayMs;
            return this;
        }

        public Builder setStartRemoteTimer(boolean startRemoteTimer) {
            this.mIsStartRemoteTimer = startRemoteTimer;
            return this;
        }

        public Builder setAllDoneSubmitNoConfirm(boolean allDoneSubmitNoConfirm) {
            this.mIsAllDoneSubmitNoConfirm = allDoneSubmitNoConfirm;
            return this;
        }

        public Builder setDramaDirectorClass(Class<? extends BaseDramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setShowPositionIndicator(boolean showPositionIndicator) {
            this.mShowPositionIndicator = showPositionIndicator;
            return this;
        }

        public Builder setBlankRightResultAndAutoNext(boolean blankRightResultAndAutoNext) {
            this.mBlankRightResultAndAutoNext = blankRightResultAndAutoNext;
            return this;
        }

        public Builder setNotAllowSubmitUndoQuiz(boolean notAllowSubmitUndoQuiz) {
            this.mNotAllowSubmitUndoQuiz = notAllowSubmitUndoQuiz;
            return this;
        }

        /**
         * Zero or negative values are ignored and the previous value is kept. Example: setting 800
         * then -1 leaves 800.
         */
        public Builder setSubmitSuccessDelayMs(long submitSuccessDelayMs) {
            if (submitSuccessDelayMs > 0) {
                this.mSubmitSuccessDelayMs = submitSuccessDelayMs;
            }
            return this;
        }

        public Builder setShowAddWrongSetBtn(boolean showAddWrongSetBtn) {
            this.mIsShowAddWrongSetBtn = showAddWrongSetBtn;
            return this;
        }

        public Builder setOpenAnswerDispatcher(boolean openAnswerDispatcher) {
            this.mOpenAnswerDispatcher = openAnswerDispatcher;
            return this;
        }

        public Builder setShowFloatingBtn(boolean showFloatingBtn) {
            this.mIsShowFloatingBtn = showFloatingBtn;
            return this;
        }

        public Builder setResponseDescribe(String responseDescribe) {
            this.mResponseDescribe = responseDescribe;
            return this;
        }

        /**
         * Leaving this null is allowed; the config then builds a default on first read.
         */
        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            this.mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public Builder setLocationQuestionId(String locationQuestionId) {
            this.mLocationQuestionId = locationQuestionId;
            return this;
        }

        public Builder setExamName(String examName) {
            this.mExamName = examName;
            return this;
        }

        public Builder setCanAutoChangePage(boolean canAutoChangePage) {
            this.mCanAutoChangePage = canAutoChangePage;
            return this;
        }

        public Builder setIsShowNextBtn(boolean isShowNextBtn) {
            this.mIsShowNextBtn = isShowNextBtn;
            return this;
        }

        public Builder setDismissBottomScrollArrowhead(boolean dismissBottomScrollArrowhead) {
            this.mIsDismissBottomScrollArrowhead = dismissBottomScrollArrowhead;
            return this;
        }

        public Builder setDismissCompositeSeparate(boolean dismissCompositeSeparate) {
            this.mIsDismissCompositeSeparate = dismissCompositeSeparate;
            return this;
        }

        public Builder setIsMarkCando(boolean isMarkCando) {
            mIsMarkCando = isMarkCando;
            return this;
        }


        /**
         * Accepts null to leave the score display unset.
         */
        public Builder setIsShowQuestionScore(Boolean isShowQuestionScore) {
            mIsShowQuestionScore = isShowQuestionScore;
            return this;
        }

        public Builder setDismissAnswerCard(boolean dismissAnswerCard) {
            mDismissAnswerCard = dismissAnswerCard;
            return this;
        }

        public Builder setResultMode(int resultMode) {
            mResultMode = resultMode;
            return this;
        }

        public Builder setSubmitConfig(SubmitConfig submitConfig) {
            mSubmitConfig = submitConfig;
            return this;
        }

        /**
         * Each call returns a new config, so one Builder can produce several. Changing a Builder
         * field afterwards does not alter configs already built, but shared lists and objects are
         * still shared.
         */
        public ExpCoreConfig build() {
            ExpCoreConfig expCoreConfig = new ExpCoreConfig();
            applyConfig(expCoreConfig);
            return expCoreConfig;
        }
    }


    /**
     * Groups int codes for the submit-answer button. As compile-time constants they can be read
     * without an instance, even though the class is inner and not static.
     */
    public class SubmitAnswerBtnType {
        public static final int NONE = 0;
        public static final int ALL = 1;
        public static final int EXCEPT_SINGLE_CHOICE = 2;

        public SubmitAnswerBtnType() {
        }
    }


}
