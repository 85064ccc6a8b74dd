/*
 * Pass rules read from JSON: a rule type string, a room count and two integer score thresholds,
 * each of which reads as 0 when absent.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PassRule implements Serializable {
    public static final String STIPULATED = "$stipulated";
    public static final String ALL = "$all";

    /**
     * Compare with equals against STIPULATED or ALL; the field is null when the key is absent.
     */
    @JsonProperty("room_rule_type")
    private String roomRuleType;

    @JsonProperty("stipulated_room")
    private int stipulatedRoom;

    @JsonProperty("min_room_score")
    private int minRoomScore;

    @JsonProperty("avg_room_score")
    private int avgRoomScore;


    public String getRoomRuleType() {
        return roomRuleType;
    }

    public int getStipulatedRoom() {
        return stipulatedRoom;
    }

    public int getMinRoomScore() {
        return minRoomScore;
    }

    public int getAvgRoomScore() {
        return avgRoomScore;
    }
}
