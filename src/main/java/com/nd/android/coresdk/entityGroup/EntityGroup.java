package com.nd.android.coresdk.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An entity group on the IM service: the conversation it owns and its kind (the value of an
 * EntityGroupType: a plain group, a department group ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroup {

    /**
     * Fields absent from the JSON stay at their defaults: a null id and type 0. Unknown fields are
     * ignored.
     */
    @JsonProperty("convid")
    private String mConvid;
    @JsonProperty("entity_group_type")
    private int mEntityGroupType;

    /**
     * The id of the conversation this group owns; null when the server sent none.
     */
    public String getConvid() {
        return mConvid;
    }

    public int getEntityGroupType() {
        return mEntityGroupType;
    }
}
