package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * What the user does to a photo's praise: 1 praises it, 0 takes the praise back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PraiseAction implements Serializable {
    /**
     * Primitive, so an unset action is 0, which takes the praise back.
     */
    @JsonProperty("action")
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
