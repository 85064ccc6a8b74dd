package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The PK points a challenge would give: on a win, a draw and a loss.
 */
public class PkPrediction implements Serializable {

    /**
     * Each of the three points reads as 0 when its key is absent, the same as a real zero.
     */
    @JsonProperty("win_pk_point")
    private int winPkPoint;
    @JsonProperty("drawn_pk_point")
    private int drawnPkPoint;
    @JsonProperty("lose_pk_point")
    private int losePkPoint;

    public int getWinPkPoint() {
        return winPkPoint;
    }

    public int getDrawnPkPoint() {
        return drawnPkPoint;
    }

    public int getLosePkPoint() {
        return losePkPoint;
    }
}
