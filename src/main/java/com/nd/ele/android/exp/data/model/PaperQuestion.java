package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A question as a part of a paper holds it: the question id, the score of each of its responses
 * and its scoring rule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaperQuestion implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("scores")
    private List<Float> scores;

    @JsonProperty("score_rule")
    private ScoreRule scoreRule;

    public String getId() {
        return id;
    }

    public List<Float> getScores() {
        return scores;
    }

    public ScoreRule getScoreRule() {
        return scoreRule;
    }
}
