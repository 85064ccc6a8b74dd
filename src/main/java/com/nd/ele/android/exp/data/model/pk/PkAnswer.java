package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.io.Serializable;

/**
 * One side's answering of a PK: its exam session (score, time, accuracy).
 */
public class PkAnswer implements Serializable {

    @JsonProperty("pk_id")
    private String pkId;
    /**
     * Score, time and accuracy are read through this session, which is null when the key is
     * absent.
     */
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    public String getPkId() {
        return pkId;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }
}
