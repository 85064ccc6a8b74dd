/*
 * Stand-in for the problem engine (com.nd.hy.android.problem): the user's answer to one quiz. It
 * holds the answer content (the QTI player's JSON), the user's mark, the result code the exam player sets (0 not
 * done, 1 right, 2 wrong, 16 done, 17 partly done), the score, the time spent, the submit state,
 * the answers of the sub quizzes and the values the host attaches by key. The sync* methods move
 * content and submit state together, so an answer changed while a request carries it is sent again.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.quiz.QuizType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Answer implements Serializable {

    private final QuizType mQuizType;
    private String mContent;
    private int mResult;
    private float mScore;
    private long mCostSecond;
    private long mRemainTime;
    private boolean mMark;
    private AnswerSubmitState mSubmitState = AnswerSubmitState.NONE;
    private final Map<Integer, Answer> mSubAnswers = new TreeMap<>();
    private final Map<String, Serializable> mSerialExpand = new HashMap<>();

    public Answer(QuizType quizType) {
        mQuizType = quizType;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public String getContentStr() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    /** Answered: a result is set, or there is content. */
    public boolean isDone() {
        return mResult != 0 || !TextUtils.isEmpty(mContent);
    }

    public boolean isRight() {
        return mResult == 1;
    }

    /** The user marked the quiz to look at it again. */
    public boolean isMark() {
        return mMark;
    }

    public void setMark(boolean mark) {
        mMark = mark;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public long getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(long costSecond) {
        mCostSecond = costSecond;
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    public void setRemainTime(long remainTime) {
        mRemainTime = remainTime;
    }

    public synchronized AnswerSubmitState getSubmitState() {
        return mSubmitState;
    }

    public synchronized void setSubmitState(AnswerSubmitState submitState) {
        mSubmitState = submitState;
    }

    public synchronized boolean isWaitSubmit() {
        return mSubmitState == AnswerSubmitState.WAIT_SUBMIT;
    }

    public synchronized boolean isSubmitting() {
        return mSubmitState == AnswerSubmitState.SUBMITTING;
    }

    public synchronized boolean isSuccessSubmit() {
        return mSubmitState == AnswerSubmitState.SUCCESS_SUBMIT;
    }

    public synchronized void syncSetContentAndSetWaitSubmitState(String content) {
        mContent = content;
        mSubmitState = AnswerSubmitState.WAIT_SUBMIT;
    }

    public synchronized String syncGetContentAndSetSubmittingState() {
        mSubmitState = AnswerSubmitState.SUBMITTING;
        return mContent;
    }

    /** The sent content was kept; an answer changed since then stays waiting. */
    public synchronized void syncSetSubmitSuccess() {
        if (mSubmitState == AnswerSubmitState.SUBMITTING) {
            mSubmitState = AnswerSubmitState.SUCCESS_SUBMIT;
        }
    }

    public Answer getSubAnswer(int index) {
        return mSubAnswers.get(index);
    }

    public void addSubAnswer(int index, Answer subAnswer) {
        mSubAnswers.put(index, subAnswer);
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpand.get(key);
    }

    public void putSerialExpand(String key, Serializable value) {
        mSerialExpand.put(key, value);
    }
}
