/*
 * Carries the three settings of a questionnaire result page; the nested Builder writes into one
 * private instance and build hands that instance out, so any field whose setter was not called
 * stays null.
 */
package com.nd.ele.android.exp.questionnaire.vp.result;

import java.io.Serializable;

/**
 * Which questionnaire session the result screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class QuestionnaireResultConfig implements Serializable {

    private String mSessionId;

    private String mQuestionnaireId;

    private String mQuestionnaireName;

    public String getSessionId() {
        return mSessionId;
    }

    public String getQuestionnaireId() {
        return mQuestionnaireId;
    }

    public String getQuestionnaireName() {
        return mQuestionnaireName;
    }

    public static class Builder {

        /**
         * Shared by all setters and returned by build itself, so setter calls made after build
         * still change the config that was returned.
         */
        private final QuestionnaireResultConfig mConfig = new QuestionnaireResultConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setQuestionnaireId(String questionnaireId) {
            mConfig.mQuestionnaireId = questionnaireId;
            return this;
        }

        public Builder setQuestionnaireName(String questionnaireName) {
            mConfig.mQuestionnaireName = questionnaireName;
            return this;
        }

        public QuestionnaireResultConfig build() {
            return mConfig;
        }
    }
}
