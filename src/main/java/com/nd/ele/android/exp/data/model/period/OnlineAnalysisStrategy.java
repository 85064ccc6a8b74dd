package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The analysis strategy of an online exam's session and when its answers were submitted.
 */
public class OnlineAnalysisStrategy implements Serializable {

    @JsonProperty("analysis_strategy")
    private int analysisStrategy;

    /**
     * The submit time stays a string as sent; nothing here parses it.
     */
    @JsonProperty("submit_time")
    private String submitTime;

    /**
     * A missing can_analysis reads as false.
     */
    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    public int getAnalysisStrategy() {
        return analysisStrategy;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }
}
