/*
 * Holds the settings for the course-exercise analysis container: session id, course id, a tag type
 * and value, and an optional floating-button configuration. The nested Builder gathers these
 * through chained setters, and build() copies them into a new instance. The class is Serializable,
 * so a built config can be stored in a fragment arguments bundle and read back after recreation.
 * Only getters are public on the config itself, so its values can be changed only through a
 * Builder before build() is called.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;

import java.io.Serializable;

public class ExCourseAnalyseContainerConfig implements Serializable {

    /**
     * 答题的SessionId，答题ID
     */
    private String mSessionId;

    /**
     * 课程Id
     */
    private String mCourseId;

    /**
     * 标签类型
     */
    private String mTagType;
    /**
     * 标签值
     */
    private String mTagValue;

    /**
     * 浮动按钮配置
     */
    private ExpFloatBtnConfig mFloatBtnConfig;


    public String getSessionId() {
        return mSessionId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getTagType() {
        return mTagType;
    }

    public String getTagValue() {
        return mTagValue;
    }


    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }
    /**
     * Mirrors each config field; any setter that is left out leaves that field null in the result.
     */
    public static class Builder {

        private String mSessionId;

        private String mCourseId;

        private String mTagType;

        private String mTagValue;

        private ExpFloatBtnConfig mFloatBtnConfig;

        public Builder() {
        }

        /**
         * Copies all five fields; a new field added to the config must also be copied here, or it
         * will always come out null.
         */
        private void applyConfig(ExCourseAnalyseContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mCourseId = mCourseId;
            config.mTagType = mTagType;
            config.mTagValue = mTagValue;
            config.mFloatBtnConfig = mFloatBtnConfig;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder setTagType(String tagType) {
            mTagType = tagType;
            return this;
        }
        public Builder setTagValue(String tagValue) {
            mTagValue = tagValue;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        /**
         * Each call returns a new config, so configs built earlier are not affected by later
         * setter calls.
         */
        public ExCourseAnalyseContainerConfig build() {
            ExCourseAnalyseContainerConfig config = new ExCourseAnalyseContainerConfig();
            applyConfig(config);
            return config;
        }

    }
}
