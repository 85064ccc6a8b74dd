/*
 * Holds the launch parameters for the online result screen, and is Serializable so that
 * OnlineResultActivity.launch can put it in an intent bundle and the activity can restore it. The
 * config itself has only getters, so values are set through the nested Builder, whose build copies
 * all six fields into a new instance.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 答题结果界面配置参数
 */

public class OnlineResultConfig implements Serializable {

    //试题id，必传字段
    private String mExamId;
    //考试系列sessionId
    private String mSessionId;
    //最后一次的回答时间
    private Long mUserLatestAnswerTime;
    //是否显示重修按钮
    private boolean mIsShowRestartBtn;
    //是否设置cando
    private boolean mIsMarkCando;
    //考试活动id
    private String mOnlineExamId;

    public OnlineResultConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Boxed, so it is null when the builder never set a time.
     */
    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    /**
     * Defaults to false when the builder never set it.
     */
    public boolean isShowRestartBtn() {
        return mIsShowRestartBtn;
    }

    public boolean isMarkCando() {
        return mIsMarkCando;
    }

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    /**
     * Each setter returns the builder for chaining; unset ids and the time stay null, and both
     * flags stay false.
     */
    public static class Builder {

        private String mExamId;
        private String mSessionId;
        private Long mUserLatestAnswerTime;
        private boolean mIsShowRestartBtn;
        private boolean mIsMarkCando;
        private String mOnlineExamId;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies every builder field into the target; because build applies it to a fresh
         * instance, each build yields a separate config that later setter calls do not change.
         */
        private void apply(OnlineResultConfig resultConfig) {

            resultConfig.mExamId = mExamId;
            resultConfig.mSessionId = mSessionId;
            resultConfig.mUserLatestAnswerTime = mUserLatestAnswerTime;
            resultConfig.mIsShowRestartBtn = mIsShowRestartBtn;
            resultConfig.mIsMarkCando = mIsMarkCando;
            resultConfig.mOnlineExamId = mOnlineExamId;
        }

        /**
         * 设置考试试卷id，必传字段
         */
        public Builder setExamId(String examId){

            this.mExamId = examId;
            return this;
        }

        /**
         * 设置考试系列的sessionId
         */
        public Builder setSessionId(String sessionId){

            this.mSessionId = sessionId;
            return this;
        }

        /**
         * 设置用户最后一次作答时间
         */
        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime){

            this.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        /**
         * 设置是否显示"重修"
         */
        public Builder setShowRestartBtn(boolean showRestartBtn) {

            this.mIsShowRestartBtn = showRestartBtn;
            return this;
        }

        /**
         * 设置是否设置能力标签，与设置有关，与业务无关
         */
        public Builder setIsMarkCando(boolean isMarkCando) {

            this.mIsMarkCando = isMarkCando;
            return this;
        }

        public Builder setOnlineExamId(String onlineExamId) {
            this.mOnlineExamId = onlineExamId;
            return this;
        }

        public OnlineResultConfig build(){

            // A new instance is made on each call, so one builder can produce several independent
            // configs.
            OnlineResultConfig measureConfig = new OnlineResultConfig();
            apply(measureConfig);
            return measureConfig;
        }
    }
}
