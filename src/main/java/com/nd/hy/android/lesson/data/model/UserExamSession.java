package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The user's session of an exam, which the exam player answers in. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamSession implements Serializable {

    /**
     * The JSON "id" is the session's own id; the exam's id comes in "exam_id".
     */
    @JsonProperty("id")
    private String userExamSessionId;
    @JsonProperty("exam_id")
    private String examId;

    public String getUserExamSessionId() {
        return userExamSessionId;
    }

    public String getExamId() {
        return examId;
    }
}
