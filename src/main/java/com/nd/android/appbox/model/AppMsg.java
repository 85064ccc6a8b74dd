package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The messages an app (type 4) reports at its message address: how many are unread and the
 * latest text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppMsg {

    /**
     * An absent count reads as 0, the same as no unread messages.
     */
    @JsonProperty("count")
    public int count;

    @JsonProperty("message")
    public String message;
}
