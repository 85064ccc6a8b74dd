/*
 * Carries an object's comment switch. It is either parsed by Jackson through the no-argument
 * constructor or built in code with all three values, and no field can change afterwards.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether an object may be commented on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentSwitch {
    /**
     * The JSON field is "id", not "object_id", though it holds the object's id.
     */
    @JsonProperty("id")
    private String objectId;
    @JsonProperty("parent_object_id")
    private String parentObjectId;
    /**
     * False when the JSON leaves it out, as the primitive default.
     */
    @JsonProperty("comment_switch")
    private boolean commentSwitch;

    public CommentSwitch() {
    }

    public CommentSwitch(String objectId, String parentObjectId, boolean commentSwitch) {
        this.objectId = objectId;
        this.parentObjectId = parentObjectId;
        this.commentSwitch = commentSwitch;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getParentObjectId() {
        return parentObjectId;
    }

    public boolean isCommentSwitch() {
        return commentSwitch;
    }
}
