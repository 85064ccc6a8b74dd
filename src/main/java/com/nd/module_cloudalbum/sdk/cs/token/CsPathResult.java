package com.nd.module_cloudalbum.sdk.cs.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The content-service folder the album service keeps the user's uploads in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CsPathResult {
    /**
     * Public field set straight from "cs_path"; null when the answer lacks it.
     */
    @JsonProperty("cs_path")
    public String csPath;
}
