package com.nd.ele.android.exp.core.extra.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the answer card: a part's title and the quiz indexes of its questions.
 */
public class AnswerCardInfo implements Serializable {

    private String mTitle;
    /**
     * Starts empty, so addQuizIndexes works without setQuizIndexes; setQuizIndexes keeps the
     * caller's list itself, so later adds go into that list.
     */
    private List<Integer> mQuizIndexes = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    public void setQuizIndexes(List<Integer> quizIndexes) {
        mQuizIndexes = quizIndexes;
    }

    public void addQuizIndexes(int quizIndex) {
        mQuizIndexes.add(quizIndex);
    }
}
