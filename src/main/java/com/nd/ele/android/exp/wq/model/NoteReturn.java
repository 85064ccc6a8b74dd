package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * A note written for a wrong question, handed back by the note component.
 */
public class NoteReturn implements Serializable {

    /**
     * All fields are final and set once by the constructor. None are checked for null.
     */
    private final String mOtherData;

    private final String mQuestionId;

    private final String mContent;

    public NoteReturn(String otherData, String questionId, String content) {
        mOtherData = otherData;
        mQuestionId = questionId;
        mContent = content;
    }

    public String getOtherData() {
        return mOtherData;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public String getContent() {
        return mContent;
    }
}
