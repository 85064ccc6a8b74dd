package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How a multiple-choice question of a paper is scored: "omit" (a missed option gives the omit
 * score), "omit-num" (the score by how many options are missed), "plus-minus" (each right option
 * adds, each wrong one takes off); no rule type: all or nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreRule implements Serializable {

    /**
     * Null when the rule has no type, which means all or nothing.
     */
    @JsonProperty("rule_type")
    private String ruleType;

    /**
     * A missing score reads 0, the same as a sent zero.
     */
    @JsonProperty("omit_score")
    private double omitScore;

    @JsonProperty("omit_num")
    private int omitNum;

    /**
     * Null when absent.
     */
    @JsonProperty("omit_num_scores")
    private double[] omitNumScores;

    @JsonProperty("option_correct_score")
    private double optionCorrectScore;

    @JsonProperty("option_wrong_score")
    private double optionWrongScore;

    public String getRuleType() {
        return ruleType;
    }

    public double getOmitScore() {
        return omitScore;
    }

    public int getOmitNum() {
        return omitNum;
    }

    /**
     * Returns the array itself, so changing its elements changes this rule.
     */
    public double[] getOmitNumScores() {
        return omitNumScores;
    }

    public double getOptionCorrectScore() {
        return optionCorrectScore;
    }

    public double getOptionWrongScore() {
        return optionWrongScore;
    }
}
