/*
 * Pairs an object, known by its type and id, with whether the current user commented on it.
 * Jackson fills it, and the setters let a caller build or update one in code.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** An object asked about, and whether the current user has commented on it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtCommentedInfo implements Serializable {
    @JsonProperty("object_type")
    private String objectType;
    @JsonProperty("object_id")
    private String objectId;
    /**
     * False when the JSON lacks is_commented, the primitive default.
     */
    @JsonProperty("is_commented")
    private boolean commented;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }
}
