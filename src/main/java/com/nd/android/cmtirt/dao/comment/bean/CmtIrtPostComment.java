/*
 * Carries a new comment's fields to the service. Jackson writes each field under its snake_case
 * key, and NON_NULL leaves out any field that is still null, so only the fields a caller set are
 * sent.
 */
package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A new comment as sent to the service: on which object (and its author and parent), by whom,
 * and its text.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CmtIrtPostComment {
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("object_id")
    private String objectId;
    /**
     * The user ids are boxed Longs so that an unset one stays null and is left out rather than
     * sent as 0.
     */
    @JsonProperty("object_uid")
    private Long objectUid;
    @JsonProperty("parent_object_id")
    private String parentObjectId;
    @JsonProperty("parent_object_uid")
    private Long parentObjectUid;
    @JsonProperty("uid")
    private Long uid;
    @JsonProperty("content")
    private String content;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectUid(Long objectUid) {
        this.objectUid = objectUid;
    }

    public void setParentObjectId(String parentObjectId) {
        this.parentObjectId = parentObjectId;
    }

    public void setParentObjectUid(Long parentObjectUid) {
        this.parentObjectUid = parentObjectUid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
