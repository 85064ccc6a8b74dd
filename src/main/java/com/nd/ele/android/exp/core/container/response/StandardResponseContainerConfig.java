/*
 * Holds the settings for one answering session that the container activity and its presenter read:
 * which paper session runs, how paging, buttons and the answer card behave, what back and submit
 * do, and which result page and events follow. Instances come either from Builder, whose build
 * copies every builder field onto a fresh config, or from Jackson using the JsonProperty names.
 * launch then stores the config in ExpConfigManager under its session id. Field initialisers
 * supply the defaults used when a value is absent.
 */
package com.nd.ele.android.exp.core.container.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 答卷容器页配置类
 */
@SuppressWarnings("unused")
public final class StandardResponseContainerConfig implements Serializable {

    /**
     * 考试 SessionId
     */
    @JsonProperty("session_id")
    private String mSessionId;

    /**
     * 转场导演
     */
    @JsonProperty("drama_director_class")
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;

    /**
     * 是否为在线考试
     */
    private boolean mIsOnlineExam;

    /**
     * 结果模式类型
     */
    private int mResultShowMode;

    /**
     * 提交配置信息
     */
    private SubmitConfig mSubmitConfig;

    /**
     * 是否需要自动翻页。
     * 选填，默认为true
     */
    @JsonProperty("is_can_auto_change_page")
    private boolean mIsCanAutoChangePage = true;

    /**
     * 是否允许展示下一页按钮。
     * 选填，默认为false不展示
     */
    @JsonProperty("is_show_next_btn")
    private boolean mIsShowNextBtn = false;

    /**
     * 是否可以进行翻页。
     * 选填，默认为true
     */
    @JsonProperty("paging_enable")
    private boolean mPagingEnable = true;

    /**
     * 标题栏是否显示计时器
     */
    @JsonProperty("is_title_show_timer")
    private boolean mIsTitleShowTimer;

    /**
     * 答卷全部做完，点击提交是否取消二次确认弹窗
     */
    @JsonProperty("is_all_done_submit_no_confirm")
    private boolean mIsAllDoneSubmitNoConfirm;

    /**
     * 是否显示悬浮按钮
     */
    @JsonProperty("is_show_floating_btn")
    private boolean mIsShowFloatingBtn = true;

    /**
     * 退出弹窗内容
     */
    @JsonProperty("exit_dialog_content")
    private String mExitDialogContent;

    /**
     * 是否按标准答卷场景做标记
     */
    @JsonProperty("is_mark_cando")
    private boolean mIsMarkCando;

    /**
     * 是否隐藏答题卡
     */
    @JsonProperty("dismiss_answer_card")
    private boolean mDismissAnswerCard;

    /**
     * When true, a back press after the player has loaded posts a manual submit instead of opening
     * the exit dialog; before loading, back finishes the activity either way.
     */
    @JsonProperty("press_back_is_submit")
    private boolean mPressBackIsSubmit = false;

    /**
     * 是否开启答类型调度器
     */
    @JsonProperty("open_answer_dispatcher")
    private boolean mOpenAnswerDispatcher;

    /**
     * 答卷描述
     */
    @JsonProperty("response_describe")
    private String mResponseDescribe;

    /**
     * 答卷容器页配置类
     */
    public StandardResponseContainerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This is the key under which ExpConfigManager stores the config and the only value the
     * activity's Intent carries; it is also passed to the title bar and to both SDP event
     * callbacks.
     */
    public String getSessionId() {
        return mSessionId;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    /**
     * Read once, on player load success, to decide whether the title bar timer start event is
     * posted.
     */
    public boolean isTitleShowTimer() {
        return mIsTitleShowTimer;
    }

    public boolean isPressBackIsSubmit() {
        return mPressBackIsSubmit;
    }

    public boolean isOpenAnswerDispatcher() {
        return mOpenAnswerDispatcher;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    /**
     * Target of the result page; when non-empty, submit success opens it with the submitted answer
     * before the activity finishes.
     */
    @JsonProperty("result_cmp")
    private String mResultCmp;

    /**
     * 离线考试答案保存配置
     * */
    @JsonProperty("prepare")
    private Prepare mPrepare;

    /**
     * 继续答题
     * */
    @JsonProperty("continue_prepare")
    private ContinuePrepare mContinuePrepare;

    public String getResultCmp() {
        return mResultCmp;
    }

    /**
     * Copied into PrepareDataCache when the activity starts, together with the continue-prepare
     * value, even when both are set.
     */
    public Prepare getPrepare() {
        return mPrepare;
    }

    public ContinuePrepare getContinuePrepare() {
        return mContinuePrepare;
    }

    /**
     * 悬浮按钮
     * */
    @JsonProperty("float_btn_config")
    private ExpFloatBtnConfig mFloatBtnConfig;

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    @JsonProperty("exam_name")
    private String mExamName;
    public String getExamName() {
        return mExamName;
    }

    @JsonProperty("problem_type")
    private int mProblemType;
    public int getProblemType() {
        return mProblemType;
    }

    /**
     * Name of the event sent after a successful submit along with the session id; an empty or null
     * value skips the send.
     */
    @JsonProperty("submit_paper_success_sdp_event")
    private String mSubmitPaperSuccessSdpEvent;
    public String getSubmitPaperSuccessSdpEvent() {
        return mSubmitPaperSuccessSdpEvent;
    }

    /**
     * Name of the event sent when the exit event arrives, before the activity finishes; an empty
     * or null value skips the send.
     */
    @JsonProperty("exit_sdp_event")
    private String mExitSdpEvent;
    public String getExitSdpEvent() {
        return mExitSdpEvent;
    }

    /**
     * Defaults to true when neither the builder nor the JSON sets it; paging_enable and
     * is_show_floating_btn also default to true, while is_show_next_btn defaults to false.
     */
    public boolean getIsCanAutoChangePage() {
        return mIsCanAutoChangePage;
    }

    public boolean isShowNextBtn() {
        return mIsShowNextBtn;
    }

    public boolean getPagingEnable() {
        return mPagingEnable;
    }

    public boolean isAllDoneSubmitNoConfirm() {
        return mIsAllDoneSubmitNoConfirm;
    }

    public boolean isShowFloatingBtn() {
        return mIsShowFloatingBtn;
    }

    /**
     * Passed to the exit dialog shown on back after loading; it may be null when never set.
     */
    public String getExitDialogContent(){
        return mExitDialogContent;
    }

    public boolean isMarkCando() {
        return mIsMarkCando;
    }

    public boolean isDismissAnswerCard() {
        return mDismissAnswerCard;
    }

    /**
     * mIsOnlineExam, mResultShowMode and mSubmitConfig carry no JsonProperty name, and in the code
     * shown they are set only through the Builder; the online flag is handed to the paper player
     * fragment.
     */
    public boolean isOnlineExam() {
        return mIsOnlineExam;
    }

    public int getResultShowMode() {
        return mResultShowMode;
    }

    public SubmitConfig getSubmitConfig() {
        return mSubmitConfig;
    }

    /**
     * Prints only a subset of the fields; the paging, button, answer-card, online, result-mode and
     * submit-config values are left out.
     */
    @Override
    public String toString() {
        return "StandardResponseContainerConfig{" +
                "mSessionId='" + mSessionId + '\'' +
                ", mIsTitleShowTimer=" + mIsTitleShowTimer +
                ", mDramaDirectorClass=" + mDramaDirectorClass +
                ", mPressBackIsSubmit=" + mPressBackIsSubmit +
                ", mOpenAnswerDispatcher=" + mOpenAnswerDispatcher +
                ", mResponseDescribe='" + mResponseDescribe + '\'' +
                ", mResultCmp='" + mResultCmp + '\'' +
                ", mPrepare=" + mPrepare +
                ", mContinuePrepare=" + mContinuePrepare +
                ", mFloatBtnConfig=" + mFloatBtnConfig +
                ", mExamName='" + mExamName + '\'' +
                ", mProblemType=" + mProblemType +
                ", mSubmitPaperSuccessSdpEvent='" + mSubmitPaperSuccessSdpEvent + '\'' +
                ", mExitSdpEvent='" + mExitSdpEvent + '\'' +
                '}';
    }

    /**
     * 构建者
     */
    @SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
    public static class Builder {

        private String mSessionId;
        private Class<? extends BaseDramaDirector> mDramaDirectorClass;
        private boolean mIsOnlineExam;
        private String mResultCmp;
        private Prepare mPrepare;
        private ContinuePrepare mContinuePrepare;
        private String mResponseDescribe;
        private boolean mIsTitleShowTimer;
        private boolean mPressBackIsSubmit;
        // This is the one builder default that differs from the config's own: problem type starts
        // at 1 here against 0 on the config, so a built config and one deserialized without
        // problem_type differ.
        private int mProblemType = 1;
        // These defaults repeat the config's field initialisers, so building without touching them
        // gives the same values as deserializing without those keys.
        private boolean mIsCanAutoChangePage = true;
        private boolean mIsShowNextBtn = false;
        private boolean mPagingEnable = true;
        private boolean mIsAllDoneSubmitNoConfirm;
        private boolean mIsShowFloatingBtn = true;
        private String mExitDialogContent;
        private boolean mIsMarkCando;
        private boolean mDismissAnswerCard;
        private String mSubmitPaperSuccessSdpEvent;
        private ExpFloatBtnConfig mFloatBtnConfig;
        private boolean mOpenAnswerDispatcher;
        private String mExitSdpEvent;

        private String mExamName;

        /**
         * 结果模式类型
         */
        private int mResultShowMode;

        /**
         * 提交配置信息
         */
        private SubmitConfig mSubmitConfig;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Copies each builder field onto the config by direct field access. A new option needs a
        // line here as well, or built configs keep the config's initialiser value. Object fields
        // such as Prepare, SubmitConfig and the float button config are assigned by reference, not
        // copied.
        private void applyConfig(StandardResponseContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mDramaDirectorClass = mDramaDirectorClass;
            config.mIsTitleShowTimer = mIsTitleShowTimer;
            config.mOpenAnswerDispatcher = mOpenAnswerDispatcher;
            config.mResponseDescribe = mResponseDescribe;
            config.mPressBackIsSubmit = mPressBackIsSubmit;
            config.mResultCmp = mResultCmp;
            config.mPrepare = mPrepare;
            config.mContinuePrepare = mContinuePrepare;
            config.mFloatBtnConfig = mFloatBtnConfig;
            config.mExamName = mExamName;
            config.mProblemType = mProblemType;
            config.mSubmitPaperSuccessSdpEvent = mSubmitPaperSuccessSdpEvent;
            config.mExitSdpEvent = mExitSdpEvent;
            config.mIsCanAutoChangePage = mIsCanAutoChangePage;
            config.mIsShowNextBtn = mIsShowNextBtn;
            config.mPagingEnable = mPagingEnable;
            config.mIsAllDoneSubmitNoConfirm = mIsAllDoneSubmitNoConfirm;
            config.mIsShowFloatingBtn = mIsShowFloatingBtn;
            config.mExitDialogContent = mExitDialogContent;
            config.mIsMarkCando = mIsMarkCando;
            config.mDismissAnswerCard = mDismissAnswerCard;
            config.mIsOnlineExam = mIsOnlineExam;
            config.mResultShowMode = mResultShowMode;
            config.mSubmitConfig = mSubmitConfig;
        }

        // Each setter stores its value and returns this so calls can chain; nothing is validated
        // here, and null strings are accepted.
        public Builder setResultShowMode(int resultShowMode) {
            mResultShowMode = resultShowMode;
            return this;
        }

        public Builder setIsOnlineExam(boolean isOnlineExam) {
            mIsOnlineExam = isOnlineExam;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        // The parameter is bounded to BaseDramaDirector subclasses, so passing an unrelated class
        // fails at compile time.
        public Builder setDramaDirectorClass(Class<? extends BaseDramaDirector> dramaDirectorClass) {
            mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setTitleShowTimer(boolean titleShowTimer) {
            mIsTitleShowTimer = titleShowTimer;
            return this;
        }

        public Builder setPressBackIsSubmit(boolean pressBackIsSubmit){
            mPressBackIsSubmit = pressBackIsSubmit;
            return this;
        }

        public Builder setOpenAnswerDispatcher(boolean openAnswerDispatcher) {
            mOpenAnswerDispatcher = openAnswerDispatcher;
            return this;
        }

        public Builder setResponseDescribe(String responseDescribe) {
            mResponseDescribe = responseDescribe;
            return this;
        }

        public Builder setResultCmp(String resultCmp) {
            mResultCmp = resultCmp;
            return this;
        }

        public Builder setPrepare(Prepare prepare) {
            mPrepare = prepare;
            return this;
        }

        public Builder setContinuePrepare(ContinuePrepare continuePrepare) {
            mContinuePrepare = continuePrepare;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public Builder setExamName(String examName) {
            mExamName = examName;
            return this;
        }

        public Builder setProblemType(int problemType) {
            mProblemType = problemType;
            return this;
        }

        public Builder setSubmitPaperSuccessSdpEvent(String submitPaperSuccessSdpEvent) {
            mSubmitPaperSuccessSdpEvent = submitPaperSuccessSdpEvent;
            return this;
        }

        public Builder setExitSdpEvent(String exitSdpEvent) {
            mExitSdpEvent = exitSdpEvent;
            return this;
        }

        public Builder setIsCanAutoChangePage(boolean isCanAutoChangePage) {
            mIsCanAutoChangePage = isCanAutoChangePage;
            return this;
        }

        public Builder setIsShowNextBtn(boolean isShowNextBtn) {
            mIsShowNextBtn = isShowNextBtn;
            return this;
        }

        public Builder setPagingEnable(boolean pagingEnable) {
            mPagingEnable = pagingEnable;
            return this;
        }

        public Builder setIsAllDoneSubmitNoConfirm(boolean isAllDoneSubmitNoConfirm) {
            mIsAllDoneSubmitNoConfirm = isAllDoneSubmitNoConfirm;
            return this;
        }

        public Builder setShowFloatingBtn(boolean showFloatingBtn) {
            mIsShowFloatingBtn = showFloatingBtn;
            return this;
        }

        public Builder setExitDialogContent(String content){
            mExitDialogContent = content;
            return this;
        }

        public Builder setIsMarkCando(boolean isMarkCando) {
            mIsMarkCando = isMarkCando;
            return this;
        }

        public Builder setDismissAnswerCard(boolean dismissAnswerCard) {
            mDismissAnswerCard = dismissAnswerCard;
            return this;
        }


        public Builder setSubmitConfig(SubmitConfig submitConfig) {
            mSubmitConfig = submitConfig;
            return this;
        }

        // Creates a new config on every call, so one builder can produce several configs; later
        // builder changes don't alter configs already built, apart from object fields they share
        // by reference.
        public StandardResponseContainerConfig build() {
            StandardResponseContainerConfig config = new StandardResponseContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}
