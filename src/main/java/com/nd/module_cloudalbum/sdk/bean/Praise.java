/*
 * Jackson-mapped bean for one praise of a photo: its id, the praising user's uri and its creation
 * time. PraiseDomain.postPraise reads lists of these to find the signed-in user's own praise.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A praise of a photo: who gave it (the user's uri).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Praise implements Serializable {
    /**
     * Bound to JSON "id"; postPraise passes this value to the service when taking a praise back.
     */
    @JsonProperty("id")
    private String praiseId;
    /**
     * postPraise compares this with the signed-in user's uid string and fills it with that uid
     * when praising.
     */
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("create_time")
    private String createTime;

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
