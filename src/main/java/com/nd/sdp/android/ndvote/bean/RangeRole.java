package com.nd.sdp.android.ndvote.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The range of roles a vote may be published to (the "range" page parameter, JSON): its kind and
 * the page that selects the roles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RangeRole implements Serializable {

    /**
     * Needed because it is put into an intent as the "range" extra.
     */
    private static final long serialVersionUID = 1L;

    /** The kind of role range, by which the vote list is asked for ("range_role_type"). */
    @JsonProperty("type")
    private String type;

    /** The address of the page that selects the roles. */
    @JsonProperty("select_cmp")
    private String selectCmp;

    /**
     * There is no setter for type; Jackson fills it through the field annotation.
     */
    public String getType() {
        return type;
    }

    public String getSelectCmp() {
        return selectCmp;
    }

    public void setSelectCmp(String selectCmp) {
        this.selectCmp = selectCmp;
    }
}
