package com.nd.ele.android.exp.core.data.model;

import com.nd.ele.android.exp.data.model.MarkStrategy;

import java.io.Serializable;

/**
 * How answers are submitted: the submit button type (0 none, 1 submit each answer, 2 submit
 * each answer of a single-response exam) and the mark strategy.
 */
public class SubmitConfig implements Serializable {

    /**
     * Only the values 0, 1 and 2 are described; nothing here checks the range.
     */
    private final int mSubmitAnswerBtnType;
    private final MarkStrategy mMarkStrategy;

    public SubmitConfig(int submitAnswerBtnType, MarkStrategy markStrategy) {
        mSubmitAnswerBtnType = submitAnswerBtnType;
        mMarkStrategy = markStrategy;
    }

    public int getSubmitAnswerBtnType() {
        return mSubmitAnswerBtnType;
    }

    public MarkStrategy getMarkStrategy() {
        return mMarkStrategy;
    }
}
