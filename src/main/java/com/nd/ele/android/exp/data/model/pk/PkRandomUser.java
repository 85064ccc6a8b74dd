/*
 * Groups four JSON objects for one opponent: the display, the PkUserVo counts, the PkUserRank and
 * the PkPrediction points. A getter returns null when its key is missing.
 */
package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;

import java.io.Serializable;

/**
 * An opponent offered at random: who, the record, the ranking and the points at stake.
 */
public class PkRandomUser implements Serializable {

    @JsonProperty("uc_user_display")
    private UcUserDisplay ucUserDisplay;
    @JsonProperty("pk_user_vo")
    private PkUserVo pkUserVo;
    /**
     * Read from user_rank like PkUser's rank, so both give the same PkUserRank shape.
     */
    @JsonProperty("user_rank")
    private PkUserRank userRank;
    @JsonProperty("pk_prediction")
    private PkPrediction pkPrediction;

    public UcUserDisplay getUcUserDisplay() {
        return ucUserDisplay;
    }

    public PkUserVo getPkUserVo() {
        return pkUserVo;
    }

    public PkUserRank getUserRank() {
        return userRank;
    }

    public PkPrediction getPkPrediction() {
        return pkPrediction;
    }
}
