/*
 * Pairs the question statistics for objective and subjective questions; each is a nested
 * QuestionStat that is null when its key is absent.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserPaperMarkStat implements Serializable {

    @JsonProperty("object_stats")
    private QuestionStat objectStats;

    @JsonProperty("subject_stats")
    private QuestionStat subjectStats;

    public QuestionStat getObjectStats() {
        return objectStats;
    }

    public QuestionStat getSubjectStats() {
        return subjectStats;
    }
}
