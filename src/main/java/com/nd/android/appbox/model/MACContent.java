package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's MAC authorization for a host, as UC gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MACContent {

    /**
     * Keys missing from UC's answer leave the matching fields null.
     */
    @JsonProperty("access_token")
    public String access_token;

    @JsonProperty("nonce")
    public String nonce;

    @JsonProperty("mac")
    public String mac;
}
