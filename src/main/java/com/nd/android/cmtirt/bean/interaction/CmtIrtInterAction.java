/*
 * Jackson fills this read-only holder with one interaction record. irt_type tells which kind it
 * is, and the record names the business, the object with its type, id and author, and the acting
 * user.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/** One interaction of a user with an object: a praise, tread, favour, share, mention (AT) ... */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtInterAction implements Serializable {
    @JsonProperty("id")
    private long id;
    /**
     * Kept as the raw string the service sends; nothing here checks it against known kinds.
     */
    @JsonProperty("irt_type")
    private String irtType;
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("object_type")
    private String objectType;
    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("object_uid")
    private long objectUid;
    @JsonProperty("uid")
    private long uid;
    /**
     * Null when the JSON has no op_time.
     */
    @JsonProperty("op_time")
    private Date opTime;

    public long getId() {
        return id;
    }

    public String getIrtType() {
        return irtType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getObjectUid() {
        return objectUid;
    }

    public long getUid() {
        return uid;
    }

    public Date getOpTime() {
        return opTime;
    }
}
