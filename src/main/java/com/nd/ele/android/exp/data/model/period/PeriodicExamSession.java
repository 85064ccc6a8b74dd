package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;

import java.io.Serializable;

/**
 * A session (one round) of a periodic exam.
 */
public class PeriodicExamSession implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

    @JsonProperty("exam")
    private Exam exam;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /** The session's start, as its begin time. */
    public String getStartTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Exam getExam() {
        return exam;
    }

    /** The exam a session belongs to. */
    public static class Exam implements Serializable {

        @JsonProperty("id")
        private String id;

        /** How many times the exam may be taken; -1: no limit. */
        @JsonProperty("chance")
        private int chance;

        /** 0: by score, 1 and 2: by accuracy (2: always passed once answered). */
        @JsonProperty("pass_model")
        private int passModel;

        @JsonProperty("pass_accuracy")
        private int passAccuracy;

        public String getId() {
            return id;
        }

        public int getChance() {
            return chance;
        }

        public int getPassModel() {
            return passModel;
        }

        public int getPassAccuracy() {
            return passAccuracy;
        }

        @JsonProperty("name")
        private String name;

        @JsonProperty("description")
        private String description;

        @JsonProperty("mark_strategy")
        private MarkStrategy markStrategy;

        @JsonProperty("analysis_strategy")
        private AnalysisStrategy analysisStrategy;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public MarkStrategy getMarkStrategy() {
            return markStrategy;
        }

        public AnalysisStrategy getAnalysisStrategy() {
            return analysisStrategy;
        }
    }
}
