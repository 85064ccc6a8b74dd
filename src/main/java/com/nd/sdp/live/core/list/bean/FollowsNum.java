/*
 * Jackson-mapped follower count of one user, read from the "num" key.
 */
package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户的粉丝数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsNum implements Serializable {

    /**
     * Stays 0 when the reply lacks "num".
     */
    @JsonProperty("num")
    public int num;
}
