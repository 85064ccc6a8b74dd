/*
 * Jackson-mapped body that lists the users whose follow state is wanted; unknown keys are ignored.
 */
package com.nd.sdp.live.core.list.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * Which users to read the follow state of.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowsBatchQueryReq implements Serializable {

    /**
     * Serialized as a JSON array under "user_id"; it stays null until set.
     */
    @JsonProperty("user_id")
    private List<Long> user_id;

    public List<Long> getUser_id() {
        return user_id;
    }

    public void setUser_id(List<Long> user_id) {
        this.user_id = user_id;
    }
}
