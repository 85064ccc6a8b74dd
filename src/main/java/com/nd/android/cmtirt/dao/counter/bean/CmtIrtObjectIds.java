package com.nd.android.cmtirt.dao.counter.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The body of a batch counter request: the ids of the objects.
 */
public class CmtIrtObjectIds {
    /**
     * Sent as object_ids; null when unset, which the interaction DAO treats as no objects.
     */
    @JsonProperty("object_ids")
    private List<String> objectIds;

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }
}
