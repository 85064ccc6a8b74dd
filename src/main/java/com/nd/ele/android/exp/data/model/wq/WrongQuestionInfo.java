package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A wrong question with the reasons the user gave for it.
 */
public class WrongQuestionInfo implements Serializable {

    @JsonProperty("wrong_question")
    private WrongQuestion wrongQuestion;

    /**
     * Null, not empty, when the key is absent, so check it before iterating.
     */
    @JsonProperty("user_tags")
    private List<UserTag> userTags;

    public WrongQuestion getWrongQuestion() {
        return wrongQuestion;
    }

    public List<UserTag> getUserTags() {
        return userTags;
    }
}
