package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The objects asked about, each with whether the current user commented on it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtCommentedInfoList implements Serializable {
    /**
     * Unlike the other lists, no count comes with it. Null when absent.
     */
    @JsonProperty("items")
    private List<CmtIrtCommentedInfo> items;

    public List<CmtIrtCommentedInfo> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtCommentedInfo> items) {
        this.items = items;
    }
}
