/*
 * Settings bundle handed to the PK title bar fragment. Callers fill a Builder through chained
 * setters, and build() copies every builder field into a new config, which is then passed around
 * as a Serializable fragment argument. The config exposes only getters, so once built its fields
 * change only through this class's own code.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.hy.android.commons.util.language.SerialSparseArray;

import java.io.Serializable;

/**
 * PK容器相关配置信息
 */
public class PkTitleBarConfig implements Serializable {

    private SerialSparseArray<QuestionMarkInfo> mDefenderQuestionMarkInfos; // 守擂者'评阅标记信息'列表
    private UserInfo mDefenderUserInfo;                                     // 守擂者'用户信息'
    private int mQuestionTotalCount;                                        // 题目总数
    private StartAnswerInfo mStartAnswerInfo;                               // 当前用户'开始作答信息'
    private PkProgressType mPkProgressType;                                 // pk进度
    /**
     * Identifier of the PK session; the title bar reads it back through getPkId when it reports
     * analytics.
     */
    private String mPkId;

    /**
     * Left empty so the Builder can create an instance and fill its private fields directly.
     */
    public PkTitleBarConfig() {
    }

    public UserInfo getDefenderUserInfo() {
        return mDefenderUserInfo;
    }

    public SerialSparseArray<QuestionMarkInfo> getDefenderQuestionMarkInfos() {
        return mDefenderQuestionMarkInfos;
    }

    public int getQuestionTotalCount() {
        return mQuestionTotalCount;
    }

    public StartAnswerInfo getStartAnswerInfo() {
        return mStartAnswerInfo;
    }

    public PkProgressType getPkProgressType() {
        return mPkProgressType;
    }

    /**
     * Collects values before any config exists. Fields that are never set stay null, or zero for
     * the question count, and are copied over as they are.
     */
    public static class Builder {

        private SerialSparseArray<QuestionMarkInfo> mDefenderQuestionMarkInfos;
        private UserInfo mDefenderUserInfo;
        private int mQuestionTotalCount;
        private StartAnswerInfo mStartAnswerInfo;
        private PkProgressType mPkProgressType;
        private String mPkId;

        /**
         * Copies field by field into the target, so objects such as the mark-info array are shared
         * by reference with the builder; calling build() twice yields two configs that share those
         * objects.
         */
        private void applyConfig(PkTitleBarConfig expCoreConfig) {
            expCoreConfig.mDefenderUserInfo = mDefenderUserInfo;
            expCoreConfig.mDefenderQuestionMarkInfos = mDefenderQuestionMarkInfos;
            expCoreConfig.mQuestionTotalCount = mQuestionTotalCount;
            expCoreConfig.mStartAnswerInfo = mStartAnswerInfo;
            expCoreConfig.mPkProgressType = mPkProgressType;
            expCoreConfig.mPkId = mPkId;
        }

        public Builder setDefenderUserInfo(UserInfo defenderUserInfo) {
            mDefenderUserInfo = defenderUserInfo;
            return this;
        }

        public Builder setDefenderQuestionMarkInfos(SerialSparseArray<QuestionMarkInfo> defenderQuestionMarkInfos) {
            mDefenderQuestionMarkInfos = defenderQuestionMarkInfos;
            return this;
        }

        public Builder setQuestionTotalCount(int questionTotalCount) {
            mQuestionTotalCount = questionTotalCount;
            return this;
        }

        public Builder setStartAnswerInfo(StartAnswerInfo startAnswerInfo) {
            mStartAnswerInfo = startAnswerInfo;
            return this;
        }

        public Builder setPkProgressType(PkProgressType pkProgressType) {
            mPkProgressType = pkProgressType;
            return this;
        }

        public Builder setPkId(String pkId) {
            mPkId = pkId;
            return this;
        }

        /**
         * Each call makes a new config, so later setter calls on this builder do not change
         * configs already built.
         */
        public PkTitleBarConfig build() {
            PkTitleBarConfig config = new PkTitleBarConfig();
            applyConfig(config);
            return config;
        }
    }

    public String getPkId() {
        return mPkId;
    }
}
