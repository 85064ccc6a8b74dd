package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An exercise's result, the tag to learn next (none when it was the last), and, for a smart
 * exercise, the result by knowledge point.
 */
public class ExerciseResultWrapper implements Serializable {

    @JsonProperty("exercise_result")
    private ExerciseResult exerciseResult;
    /**
     * Null when there is no next tag; check before offering one.
     */
    @JsonProperty("next_course_tag")
    private CourseTag nextCourseTag;
    /**
     * Filled for a smart exercise; null when the answer leaves it out.
     */
    @JsonProperty("knowledge_stats")
    private List<KnowledgeStat> knowledgeStats;

    public ExerciseResult getExerciseResult() {
        return exerciseResult;
    }

    public CourseTag getNextCourseTag() {
        return nextCourseTag;
    }

    public List<KnowledgeStat> getKnowledgeStats() {
        return knowledgeStats;
    }
}
