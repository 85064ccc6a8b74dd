package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * How an answering starts: when the answer time ends (ms, 0 when open-ended), how long the user
 * may answer (ms, 0 or less when not limited) and which quiz to open first.
 */
public class StartAnswerInfo implements Serializable {

    private final long mEndTimeMs;
    private final long mAnswerTimeMs;
    private int mQuizPosition;

    public StartAnswerInfo(long endTimeMs, long answerTimeMs, int quizPosition) {
        mEndTimeMs = endTimeMs;
        mAnswerTimeMs = answerTimeMs;
        mQuizPosition = quizPosition;
    }

    public long getEndTimeMs() {
        return mEndTimeMs;
    }

    public long getAnswerTimeMs() {
        return mAnswerTimeMs;
    }

    public int getQuizPosition() {
        return mQuizPosition;
    }

    public void setQuizPosition(int quizPosition) {
        mQuizPosition = quizPosition;
    }
}
