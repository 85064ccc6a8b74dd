package com.nd.ele.android.exp.core.data.model;

/**
 * What the player is told after a question was to leave the wrong-question set: which question,
 * and whether it left.
 */
public class DeleteWrongQuestionResult {

    private String mQuestionId;

    /**
     * False until set, so a result left unset reads as a failed removal.
     */
    private boolean mSuccess;

    public String getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
