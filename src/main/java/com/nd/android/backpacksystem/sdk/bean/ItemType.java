package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** What an item is: its name and its icon (a content-service dentry id). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemType {

    /**
     * This is the id that items and item logs name in item_type_id.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("icon")
    private String icon;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
