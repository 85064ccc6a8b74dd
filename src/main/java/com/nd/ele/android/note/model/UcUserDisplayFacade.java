/*
 * Holds the user fields that a note row shows. Jackson fills it from a reply through the
 * no-argument constructor, while the course presenter builds one directly for the current user.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How a user shows on a note: id, name and avatar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserDisplayFacade implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("display_name")
    private String displayName;
    @JsonProperty("icon")
    private String icon;

    /**
     * Jackson needs this constructor: it creates the object first, then sets the annotated fields.
     */
    public UcUserDisplayFacade() {
    }

    public UcUserDisplayFacade(long userId, String displayName, String icon) {
        this.userId = userId;
        this.displayName = displayName;
        this.icon = icon;
    }

    public long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }
}
