/*
 * Jackson fills this read-only holder for one entry of a hand-pick or hot list, and unknown JSON
 * fields are skipped.
 */
package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** An object picked by its heat (praises plus comments). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtHandPickInfo implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("object_type")
    private String objectType;
    /**
     * Taken as sent; nothing here adds up praises and comments.
     */
    @JsonProperty("heat")
    private long heat;
    /**
     * A plain number, not a Date as op_time is elsewhere; its unit is whatever the service sends.
     */
    @JsonProperty("update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public String getObjectType() {
        return objectType;
    }

    public long getHeat() {
        return heat;
    }

    /** When the object's heat last changed. */
    public long getUpdateTime() {
        return updateTime;
    }
}
