/*
 * Holds the settings of a quiz page and is serializable so it can be passed as an intent extra.
 * The nested Builder writes straight into one config instance, and build returns that same
 * instance, so a setter called after build changes the config already handed out; use one builder
 * per config. The question parameters are copied into a HashMap, so later changes to the caller's
 * map do not reach the config.
 */
package com.nd.hy.android.lesson.evaluation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** What the evaluation (quiz) page of a business course shows: the quiz and whether to offer questions. */
public class EvaluationDetailConfig implements Serializable {

    private String mBusinessCourseId;
    private String mResourceId;
    /**
     * Unset fields keep their defaults: null, 0 or false. Without setIsShowQa the ask button stays
     * hidden.
     */
    private int mResourceType;
    private String mLessonId;
    private String mKnowledgeId;
    private boolean mIsShowQa;
    /**
     * The field is typed as HashMap, which is Serializable, rather than Map, so the whole config
     * can be serialized.
     */
    private HashMap<String, String> mQaParam;

    public String getBusinessCourseId() {
        return mBusinessCourseId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    public boolean isShowQa() {
        return mIsShowQa;
    }

    /**
     * Returns the stored map itself, so a caller's changes reach the config. It is null if
     * setQaParam was never called or was given null.
     */
    public Map<String, String> getQaParam() {
        return mQaParam;
    }

    public static class Builder {
        private final EvaluationDetailConfig mConfig = new EvaluationDetailConfig();

        public Builder setBusinessCourseId(String businessCourseId) {
            mConfig.mBusinessCourseId = businessCourseId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            mConfig.mResourceId = resourceId;
            return this;
        }

        public Builder setResourceType(int resourceType) {
            mConfig.mResourceType = resourceType;
            return this;
        }

        public Builder setLessonId(String lessonId) {
            mConfig.mLessonId = lessonId;
            return this;
        }

        public Builder setKnowledgeId(String knowledgeId) {
            mConfig.mKnowledgeId = knowledgeId;
            return this;
        }

        public Builder setIsShowQa(boolean isShowQa) {
            mConfig.mIsShowQa = isShowQa;
            return this;
        }

        public Builder setQaParam(Map<String, String> qaParam) {
            // A null map stays null instead of becoming an empty map.
            mConfig.mQaParam = qaParam == null ? null : new HashMap<>(qaParam);
            return this;
        }

        /**
         * Checks nothing, so any field that was never set keeps its default.
         */
        public EvaluationDetailConfig build() {
            return mConfig;
        }
    }
}
