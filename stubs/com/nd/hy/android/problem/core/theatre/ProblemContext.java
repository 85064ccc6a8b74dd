/*
 * Stand-in for the problem engine (com.nd.hy.android.problem, the maker's answering library, not
 * in this tree): the answering context of one paper. It holds the problem type the exam player
 * set (1 response, 3 single response with its result after each quiz, 4 evaluation series, 5
 * response of an open paper with drag rules; 16 and above are analysis types), how many quizzes
 * the paper has, the quizzes loaded so far and the user's answers by quiz index. When an analysis
 * shows only some quizzes (the wrong ones, or the answered ones), a position on screen maps to
 * the quiz index at that place of the list.
 */
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemContext {

    private int mProblemType;
    private int mTotalQuizCount;
    private final Map<Integer, Quiz> mQuizzes = new HashMap<>();
    private final SerialSparseArray<Answer> mUserAnswers = new SerialSparseArray<>();
    private List<Integer> mShownQuizIndexes;

    public int getProblemType() {
        return mProblemType;
    }

    public void setProblemType(int problemType) {
        mProblemType = problemType;
    }

    /** The types in which the user answers (the others show an analysis). */
    public boolean isResponseType(int position) {
        return mProblemType == 1 || mProblemType == 3 || mProblemType == 4 || mProblemType == 5;
    }

    public boolean isDragRuleResponseType() {
        return mProblemType == 5;
    }

    public int getQuizTotalCount() {
        return mTotalQuizCount;
    }

    public void setTotalQuizCount(int totalQuizCount) {
        mTotalQuizCount = totalQuizCount;
    }

    /** How many quizzes are shown: all, or those of the analysis list set. */
    public int getCurrentQuizCount() {
        return mShownQuizIndexes == null ? mTotalQuizCount : mShownQuizIndexes.size();
    }

    public void setErrorQuizIndexes(List<Integer> errorQuizIndexes) {
        mShownQuizIndexes = new ArrayList<>(errorQuizIndexes);
    }

    public void setAnswerQuizIndexes(List<Integer> answerQuizIndexes) {
        mShownQuizIndexes = new ArrayList<>(answerQuizIndexes);
    }

    public int getQuizIndexByPosition(int position) {
        if (mShownQuizIndexes == null) {
            return position;
        }
        return position >= 0 && position < mShownQuizIndexes.size() ? mShownQuizIndexes.get(position) : -1;
    }

    public Quiz getQuiz(int quizIndex) {
        return mQuizzes.get(quizIndex);
    }

    public void updateQuizByIndex(int quizIndex, Quiz quiz) {
        if (quizIndex >= 0) {
            mQuizzes.put(quizIndex, quiz);
        }
    }

    /** Whether the quiz at the index is loaded. */
    public boolean isQuizReady(int quizIndex) {
        return mQuizzes.get(quizIndex) != null;
    }

    public Answer getUserAnswer(int quizIndex) {
        return mUserAnswers.get(quizIndex);
    }

    public Answer getUserAnswerByIndex(int quizIndex) {
        return mUserAnswers.get(quizIndex);
    }

    public Answer getUserAnswerIfNullCreate(int quizIndex) {
        Answer answer = mUserAnswers.get(quizIndex);
        if (answer == null) {
            answer = new Answer(new UnknownQuizType());
            mUserAnswers.put(quizIndex, answer);
        }
        return answer;
    }

    public void updateAnswerByIndex(int quizIndex, Answer answer) {
        if (quizIndex >= 0) {
            mUserAnswers.put(quizIndex, answer);
        }
    }

    public SerialSparseArray<Answer> getUserAnswers() {
        return mUserAnswers;
    }

    /** How many quizzes are answered. */
    public int getDoneCount() {
        int doneCount = 0;
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.valueAt(i);
            if (answer != null && answer.isDone()) {
                doneCount++;
            }
        }
        return doneCount;
    }
}
