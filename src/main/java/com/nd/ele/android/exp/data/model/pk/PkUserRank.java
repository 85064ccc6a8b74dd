package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's place in a PK's ranking and PK points (rank -1: not ranked).
 */
public class PkUserRank implements Serializable {

    /**
     * Check for -1 before showing a place. A missing key reads as 0.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("pk_point")
    private int pkPoint;

    public int getRank() {
        return rank;
    }

    public int getPkPoint() {
        return pkPoint;
    }
}
