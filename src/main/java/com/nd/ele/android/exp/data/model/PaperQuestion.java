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

    /**
     * One boxed score per response, as sent. The list or any element may be null.
     */
    @JsonProperty("scores")
    private List<Float> scores;

    /**
     * Null when the question has no scoring rule.
     */
    @JsonProperty("score_rule")
    private ScoreRule scoreRule;

    /** Where an open paper goes after this question, by its answer. */
    @JsonProperty("branch_rules")
    private List<BranchRule> branchRules;

    /**
     * Null when absent. Callers decide how a missing control treats skipping.
     */
    @JsonProperty("item_session_control")
    private ItemSessionControl itemSessionControl;

    public String getId() {
        return id;
    }

    public List<Float> getScores() {
        return scores;
    }

    public ScoreRule getScoreRule() {
        return scoreRule;
    }

    public List<BranchRule> getBranchRules() {
        return branchRules;
    }

    public ItemSessionControl getItemSessionControl() {
        return itemSessionControl;
    }

    /**
     * An answer ("NOT_NULL": any answer) and the question it leads to ("EXIT_TEST": the end).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BranchRule implements Serializable {

        @JsonProperty("logic")
        private String logic;

        @JsonProperty("target")
        private String target;

        public String getLogic() {
            return logic;
        }

        public String getTarget() {
            return target;
        }
    }

    /** Whether the question may be left unanswered. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ItemSessionControl implements Serializable {

        /**
         * Defaults to true, so a control without allow_skipping still lets the question be
         * skipped.
         */
        @JsonProperty("allow_skipping")
        private boolean allowSkipping = true;

        public boolean isAllowSkipping() {
            return allowSkipping;
        }
    }
}
