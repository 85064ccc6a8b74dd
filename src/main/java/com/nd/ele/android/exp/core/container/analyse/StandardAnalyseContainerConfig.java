/*
 * Holds serializable, Jackson-annotated settings for the analysis page, built only through the
 * nested Builder, which copies its fields into a fresh instance on build. The presenter reads the
 * fields through the getters to assemble the player's ExpCoreConfig, and the session id also
 * serves as the lookup key in ExpConfigManager. The Builder defaults the problem type to 17, and
 * the other fields keep Java defaults (null, 0 or false) unless set.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;

import java.io.Serializable;

/**
 * 标准的分析页配置
 */
public final class StandardAnalyseContainerConfig implements Serializable {

    /**
     * 答卷ID
     */
    @JsonProperty("session_id")
    private String mSessionId;

    /**
     * 剧情Director
     */
    @JsonProperty("drama_director_class")
    private Class<? extends BaseDramaDirector> mDramaDirectorClass;

    /**
     * 问题类型
     */
    @JsonProperty("problem_type")
    private int mProblemType;

    /**
     * 定位到指定题目ID
     */
    @JsonProperty("location_question_id")
    private String mLocationQuestionId;

    /**
     * 是否显示答题卡
     */
    @JsonProperty("show_answer_card")
    private boolean mShowAnswerCard;

    /**
     * When this is null, the presenter shows no floating button and does not dismiss the answer
     * card.
     */
    @JsonProperty("float_btn_config")
    private ExpFloatBtnConfig mFloatBtnConfig;

    /**
     * Passed through to the player config unchanged.
     */
    @JsonProperty("exam_name")
    private String mExamName;

    /**
     * Passed through to the player config unchanged; an unset value is 0.
     */
    @JsonProperty("result_mode")
    private int mResultMode;

    /**
     * build uses this constructor, and Jackson can also use it when deserializing. An instance
     * created directly keeps problem type 0 rather than the Builder's 17.
     */
    public StandardAnalyseContainerConfig() {
    }

    /**
     * Every setter returns this for chaining and none validates input, so null ids or a null
     * director class reach build unchanged.
     */
    public static class Builder {

        private String mSessionId;

        private Class<? extends BaseDramaDirector> mDramaDirectorClass;

        /**
         * The default applies when setProblemType is never called. Calling setProblemType(5)
         * yields 5, and not calling it yields 17.
         */
        private int mProblemType = 17;

        private String mLocationQuestionId;

        private boolean mShowAnswerCard;

        private ExpFloatBtnConfig mFloatBtnConfig;

        private String mExamName;

        private int mResultMode;

        public Builder() {
        }

        /**
         * Copies every builder field into the target. A new field must be added here, or build
         * leaves it at its default.
         */
        private void applyConfig(final StandardAnalyseContainerConfig analyseContainerConfig) {
            analyseContainerConfig.mSessionId = mSessionId;
            analyseContainerConfig.mDramaDirectorClass = mDramaDirectorClass;
            analyseContainerConfig.mProblemType = mProblemType;
            analyseContainerConfig.mLocationQuestionId = mLocationQuestionId;
            analyseContainerConfig.mShowAnswerCard = mShowAnswerCard;

            analyseContainerConfig.mFloatBtnConfig = mFloatBtnConfig;
            analyseContainerConfig.mExamName = mExamName;
            analyseContainerConfig.mResultMode = mResultMode;
        }

        /**
         * 设置答卷id
         *
         * @param sessionId 答卷id
         * @return builder
         */
        public Builder setSessionId(final String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        /**
         * 设置分析页剧情处理器
         *
         * @param dramaDirectorClass 分析页剧情处理器
         * @return Builder
         */
        public Builder setDramaDirectorClass(final Class<? extends BaseDramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        /**
         * 设置问题类型
         *
         * @param problemType 问题类型
         * @return Builder
         */
        public Builder setProblemType(final int problemType) {
            this.mProblemType = problemType;
            return this;
        }

        /**
         * 设置定位的题目ID
         *
         * @param locationQuestionId 定位指定的题目ID
         * @return Builder
         */
        public Builder setLocationQuestionId(final String locationQuestionId) {
            this.mLocationQuestionId = locationQuestionId;
            return this;
        }

        /**
         * 是否显示答题卡
         *
         * @param showAnswerCard true：显示；false：不显示
         * @return Builder
         */
        public Builder setShowAnswerCard(final boolean showAnswerCard) {
            this.mShowAnswerCard = showAnswerCard;
            return this;
        }

        /**
         * 悬浮按钮配置项
         *
         * @param floatBtnConfig 悬浮按钮配置项
         * @return Builder
         */
        public Builder setFloatBtnConfig(final ExpFloatBtnConfig floatBtnConfig) {
            this.mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        /**
         * 设置试卷名称
         *
         * @param examName 试卷名称
         * @return builder
         */
        public Builder setExamName(final String examName) {
            this.mExamName = examName;
            return this;
        }

        /**
         * 设置结果模式
         *
         * @param resultMode 结果模式
         * @return builder
         */
        public Builder setResultMode(final int resultMode) {
            this.mResultMode = resultMode;
            return this;
        }

        /**
         * Each call creates a new instance, so a builder can be reused and later builds reflect
         * later setter calls. The float button config object is shared by reference, not copied.
         */
        public StandardAnalyseContainerConfig build() {
            StandardAnalyseContainerConfig analyseContainerConfig = new StandardAnalyseContainerConfig();
            applyConfig(analyseContainerConfig);
            return analyseContainerConfig;
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Class<? extends BaseDramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public String getLocationQuestionId() {
        return mLocationQuestionId;
    }

    public boolean isShowAnswerCard() {
        return mShowAnswerCard;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    public String getExamName() {
        return mExamName;
    }

    public int getResultMode() {
        return mResultMode;
    }

    /**
     * Lists only the first five fields; float button config, exam name and result mode are left
     * out.
     */
    @Override
    public String toString() {
        return "StandardAnalyseContainerConfig{" +
                "mSessionId='" + mSessionId + '\'' +
                ", mDramaDirectorClass=" + mDramaDirectorClass +
                ", mProblemType=" + mProblemType +
                ", mLocationQuestionId='" + mLocationQuestionId + '\'' +
                ", mShowAnswerCard=" + mShowAnswerCard +
                '}';
    }
}
