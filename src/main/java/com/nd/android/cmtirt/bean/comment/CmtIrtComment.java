/*
 * Holds one comment as parsed from the interaction service's JSON. Jackson fills the fields
 * through their JsonProperty names and skips any JSON field not mapped here. The class has getters
 * only, so a comment is read, never built, in code.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on an object (a post, a reply ...): its text, who wrote it, and the object, the
 * object's author and the object's parent it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtComment implements Serializable {
    /**
     * Ids of the comment and of users are numbers here, while object ids are strings, as the JSON
     * sends them.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("object_uid")
    private long objectUid;
    @JsonProperty("parent_object_id")
    private String parentObjectId;
    @JsonProperty("parent_object_uid")
    private long parentObjectUid;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("content")
    private String content;
    /**
     * Parsed by Jackson into a Date; a missing op_time leaves it null.
     */
    @JsonProperty("op_time")
    private Date opTime;

    public long getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getObjectUid() {
        return objectUid;
    }

    public String getParentObjectId() {
        return parentObjectId;
    }

    public long getParentObjectUid() {
        return parentObjectUid;
    }

    public long getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public Date getOpTime() {
        return opTime;
    }
}
