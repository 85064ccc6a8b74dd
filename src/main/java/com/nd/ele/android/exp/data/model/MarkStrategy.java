/*
 * Marking strategy codes for subjective and objective questions; each code is compared against
 * MANUAL_MARK, AUTO_MARK or AUTONOMOUS_MARK.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MarkStrategy implements Serializable {

    public static final int MANUAL_MARK = 0; // 人工批卷
    public static final int AUTO_MARK = 1;  // 自动批卷
    public static final int AUTONOMOUS_MARK = 2; // 自主批卷

    /**
     * An int defaults to 0, which equals MANUAL_MARK, so an absent key reads as manual marking.
     * The objective field behaves the same way.
     */
    @JsonProperty("subjective_mark_strategy")
    private int subjectiveMarkStrategy;

    @JsonProperty("objective_mark_strategy")
    private int objectiveMarkStrategy;

    public MarkStrategy() {
    }

    public MarkStrategy(int subjectiveMarkStrategy, int objectiveMarkStrategy) {
        this.subjectiveMarkStrategy = subjectiveMarkStrategy;
        this.objectiveMarkStrategy = objectiveMarkStrategy;
    }

    public int getSubjectiveMarkStrategy() {
        return subjectiveMarkStrategy;
    }

    public int getObjectiveMarkStrategy() {
        return objectiveMarkStrategy;
    }
}
