/*
 * A serializable request body that Jackson maps with snake_case keys (irt_type, biz_type,
 * object_type, object_id, object_uid), ignoring unknown keys on read. The interaction service's
 * praise, privilege praise, tread, share, favour and like calls all take it, while cancellations
 * name the object by separate strings instead.
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The body of a new interaction: its type, business, object and the object's owner. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtPostInterAction implements Serializable {
    @JsonProperty("irt_type")
    private String irtType;
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("object_type")
    private String objectType;
    @JsonProperty("object_id")
    private String objectId;
    /**
     * A primitive long, so an owner never set holds 0, while the String fields stay null.
     */
    @JsonProperty("object_uid")
    private long objectUid;

    public String getIrtType() {
        return irtType;
    }

    public void setIrtType(String irtType) {
        this.irtType = irtType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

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

    public long getObjectUid() {
        return objectUid;
    }

    public void setObjectUid(long objectUid) {
        this.objectUid = objectUid;
    }
}
