package com.nd.ele.android.exp.core.data.model;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.io.Serializable;

/**
 * How an answering starts: when the answer time ends (ms, 0 when open-ended), how long the user
 * may answer (ms, 0 or less when not limited) and which quiz to open first.
 */
public class StartAnswerInfo implements Serializable {

    private final long mEndTimeMs;
    private final long mAnswerTimeMs;
    private int mQuizPosition;
    /** The server time when the answering started. */
    private final long mStartServerTimeMs;

    public StartAnswerInfo(long endTimeMs, long answerTimeMs, int quizPosition) {
        mEndTimeMs = endTimeMs;
        mAnswerTimeMs = answerTimeMs;
        mQuizPosition = quizPosition;
        // Taken at construction, so the answer-time limit counts from when this object was made,
        // by the server clock.
        mStartServerTimeMs = ServerTimeUtils.getServerTimeMillis();
    }

    /**
     * The seconds of answer time left by the server's clock: until the end time, and within the
     * answer time since the start, whichever ends first; Long.MAX_VALUE when neither limits it.
     */
    public long getSurplusAnswerTimeSec(String tag) {
        long now = ServerTimeUtils.getServerTimeMillis();
        long surplusMs = Long.MAX_VALUE;
        // An end time of 0 or less sets no end limit.
        if (mEndTimeMs > 0) {
            surplusMs = mEndTimeMs - now;
        }
        if (mAnswerTimeMs > 0) {
            // With both limits the smaller remainder wins. E.g. end in 600000 ms, 300000 ms answer
            // time started 100000 ms ago: min(600000, 200000) gives 200 s.
            surplusMs = Math.min(surplusMs, mStartServerTimeMs + mAnswerTimeMs - now);
        }
        // Negative remainders clamp to 0; the division truncates, so 1999 ms left reads as 1 s.
        long surplusSec = surplusMs == Long.MAX_VALUE ? Long.MAX_VALUE : Math.max(0, surplusMs / 1000);
        ExpLog.d(tag, "surplusAnswerTimeSec=" + surplusSec);
        return surplusSec;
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
