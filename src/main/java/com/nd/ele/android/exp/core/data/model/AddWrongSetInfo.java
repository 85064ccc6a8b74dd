package com.nd.ele.android.exp.core.data.model;

/**
 * The question the user adds to his wrong-question set.
 */
public class AddWrongSetInfo {

    /**
     * Final: the question id is fixed when the object is made.
     */
    private final String mQuestionId;

    public AddWrongSetInfo(String questionId) {
        mQuestionId = questionId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }
}
