package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;

import java.io.Serializable;

/**
 * The user in a PK: who, the ranking and the rate of PKs won (0 to 1).
 */
public class PkUser implements Serializable {

    @JsonProperty("uc_user_display")
    private UcUserDisplay ucUserDisplay;
    @JsonProperty("user_rank")
    private PkUserRank userRank;
    /**
     * A fraction, not a percent: 0.75 means three of four PKs won. It reads as 0 when absent.
     */
    @JsonProperty("win_rate")
    private double winRate;

    public UcUserDisplay getUcUserDisplay() {
        return ucUserDisplay;
    }

    public PkUserRank getUserRank() {
        return userRank;
    }

    public double getWinRate() {
        return winRate;
    }
}
