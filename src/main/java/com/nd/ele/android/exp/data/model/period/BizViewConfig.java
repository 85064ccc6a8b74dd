/*
 * Holds two display flags Jackson reads from cert_enabled and rank_enabled; unknown keys are
 * skipped, and a missing flag reads as false since both are primitive booleans.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Which parts an exam's page shows: the certificate, the ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BizViewConfig implements Serializable {

    @JsonProperty("cert_enabled")
    private boolean certEnabled;

    @JsonProperty("rank_enabled")
    private boolean rankEnabled;

    public boolean isCertEnabled() {
        return certEnabled;
    }

    public boolean isRankEnabled() {
        return rankEnabled;
    }
}
