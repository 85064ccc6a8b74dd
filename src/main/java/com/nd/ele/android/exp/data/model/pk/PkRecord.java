/*
 * Holds one challenge as Jackson reads it: ids, name, a status code and, for each side, a display,
 * a PkAnswer and points. The challenger and defender fields mirror each other, so code showing
 * both sides reads the matching pair of getters.
 */
package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;

import java.io.Serializable;

/**
 * A PK challenge: its PK, both sides, their answers and points, and the status (1: going, 2: the challenger won, 3: the defender won, 4: a draw).
 */
public class PkRecord implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("pk_id")
    private String pkId;
    @JsonProperty("name")
    private String name;
    /**
     * A primitive, so a response without status leaves 0, which is none of the codes listed above.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("challenger")
    private UcUserDisplay challenger;
    @JsonProperty("defender")
    private UcUserDisplay defender;
    /**
     * Null when the key is absent or null in the JSON, so read the session only after a check.
     */
    @JsonProperty("challenger_pk_answer")
    private PkAnswer challengerPkAnswer;
    @JsonProperty("defender_pk_answer")
    private PkAnswer defenderPkAnswer;
    /**
     * Points as sent; nothing in this class derives them from the answers or the status.
     */
    @JsonProperty("challenger_pk_point")
    private int challengerPkPoint;
    @JsonProperty("defender_pk_point")
    private int defenderPkPoint;

    public String getId() {
        return id;
    }

    public String getPkId() {
        return pkId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public UcUserDisplay getChallenger() {
        return challenger;
    }

    public UcUserDisplay getDefender() {
        return defender;
    }

    public PkAnswer getChallengerPkAnswer() {
        return challengerPkAnswer;
    }

    public PkAnswer getDefenderPkAnswer() {
        return defenderPkAnswer;
    }

    public int getChallengerPkPoint() {
        return challengerPkPoint;
    }

    public int getDefenderPkPoint() {
        return defenderPkPoint;
    }
}
