/*
 * Serializable holder for one badge entry read from JSON, carrying an id, a type and a message
 * text. The snake_case keys badge_id, badge_type and badge_message are bound through annotations
 * on the fields, while every getter and setter is marked JsonIgnore.
 */
package com.nd.android.sdp.extend.appbox_ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public final class BadgeValue implements Serializable{
    private static final long serialVersionUID = -2563899480399723521L;
    @JsonProperty("badge_id")
    private String badgeId;
    @JsonProperty("badge_type")
    private String badgeType;
    @JsonProperty("badge_message")
    private String badgeMessage;

    public BadgeValue() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only keeps a compile-time
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public String getBadgeId() {
        return badgeId;
    }
    @JsonIgnore
    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }
    @JsonIgnore
    public String getBadgeType() {
        return badgeType;
    }
    @JsonIgnore
    public void setBadgeType(String badgeType) {
        this.badgeType = badgeType;
    }
    @JsonIgnore
    public String getBadgeMessage() {
        return badgeMessage;
    }
    @JsonIgnore
    public void setBadgeMessage(String badgeMessage) {
        this.badgeMessage = badgeMessage;
    }

}
