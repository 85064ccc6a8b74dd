package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A finished study unit of my study: how many exams it has and the exam result (1 passed).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleStudyListItem implements Serializable {

    @JsonProperty("exam_count")
    private Integer examCount;
    /**
     * 1 means passed. Null when the answer lacks it, and unboxing it then throws.
     */
    @JsonProperty("exam_result")
    private Integer examResult;

    public Integer getExamCount() {
        return examCount;
    }

    public Integer getExamResult() {
        return examResult;
    }
}
