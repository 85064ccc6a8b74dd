package com.nd.ele.android.exp.core.data.model;

/**
 * The mark of the quiz just answered (its score and mark status), or only its position when it
 * has no mark yet.
 */
public class QuestionMarkInfo {

    private final float mScore;
    private final int mStatus;
    private final int mPosition;

    public QuestionMarkInfo(float score, int status, int position) {
        mScore = score;
        mStatus = status;
        mPosition = position;
    }

    /**
     * Score and status are 0 here, so by its fields alone this cannot be told from a real mark of
     * 0 with status 0.
     */
    public QuestionMarkInfo(int position) {
        mScore = 0;
        mStatus = 0;
        mPosition = position;
    }

    public float getScore() {
        return mScore;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getPosition() {
        return mPosition;
    }
}
