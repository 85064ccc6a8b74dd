/*
 * Maps an online exam from JSON: id, name, whether a prepare page is shown, its answer config and
 * a score-display flag read through showScore().
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnswerConfig;

import java.io.Serializable;

/**
 * An online exam.
 */
public class OnlineExam implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("show_prepare_page")
    private boolean showPreparePage;

    @JsonProperty("answer_config")
    private AnswerConfig answerConfig;

    /** Whether the user is shown the score; absent: shown. */
    @JsonProperty("show_score")
    private Boolean showScore;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShowPreparePage() {
        return showPreparePage;
    }

    public AnswerConfig getAnswerConfig() {
        return answerConfig;
    }

    /**
     * Only an explicit false hides the score: "show_score": false gives false, while true or a
     * missing key (null) gives true.
     */
    public boolean showScore() {
        return showScore == null || showScore;
    }
}
