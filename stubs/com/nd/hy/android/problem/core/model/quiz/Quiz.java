/*
 * Stand-in for the problem engine (com.nd.hy.android.problem): one quiz of a paper as the player
 * holds it: its id, its content (the question JSON), its sub quizzes and the values the host
 * attaches to it by key.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quiz implements Serializable {

    private final String mId;
    private final QuizType mQuizType;
    private String mContent;
    private boolean mShowResult;
    private final List<Quiz> mSubQuizzes = new ArrayList<>();
    private final Map<String, Serializable> mSerialExpand = new HashMap<>();

    public Quiz(QuizType quizType) {
        this(null, quizType);
    }

    public Quiz(String id, QuizType quizType) {
        mId = id;
        mQuizType = quizType;
    }

    public String getId() {
        return mId;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isShowResult() {
        return mShowResult;
    }

    public void setShowResult(boolean showResult) {
        mShowResult = showResult;
    }

    public List<Quiz> getSubQuizzes() {
        return mSubQuizzes;
    }

    public void addSubQuiz(Quiz subQuiz) {
        mSubQuizzes.add(subQuiz);
    }

    /** The sub quiz at the index, or null past the end. */
    public Quiz getSubQuestion(int index) {
        return index >= 0 && index < mSubQuizzes.size() ? mSubQuizzes.get(index) : null;
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpand.get(key);
    }

    public void putSerialExpand(String key, Serializable value) {
        mSerialExpand.put(key, value);
    }
}
