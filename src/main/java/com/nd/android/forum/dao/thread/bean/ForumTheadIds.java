/*
 * Wraps a list of ids so that it serialises as {"ids":[...]}. ForumPostDao also uses it for posts
 * by ids.
 */
package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The body of a request for replies by their ids. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumTheadIds implements Serializable {
    /**
     * The Java name objectIds maps to the JSON key "ids".
     */
    @JsonProperty("ids")
    private List<String> objectIds;

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        // Keeps the caller's list itself, not a copy.
        this.objectIds = objectIds;
    }
}
