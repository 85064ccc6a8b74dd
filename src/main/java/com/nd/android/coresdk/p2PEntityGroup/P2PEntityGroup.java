package com.nd.android.coresdk.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The one-to-one entity group of the signed-in user with another user: its conversation id on the
 * IM service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroup {

    /**
     * There are no setters; Jackson fills these fields through the annotations.
     */
    @JsonProperty("uri")
    private String mUri;
    @JsonProperty("convid")
    private String mConvid;

    /**
     * Null when the answer lacked the field, since Jackson leaves absent fields unset.
     */
    public String getUri() {
        return mUri;
    }

    public String getConvid() {
        return mConvid;
    }
}
