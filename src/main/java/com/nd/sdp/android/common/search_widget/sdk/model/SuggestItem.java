package com.nd.sdp.android.common.search_widget.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A suggested search of a portal: its keyword, and the page it opens instead when it has one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestItem {

    /**
     * Unknown keys are ignored; a key the service leaves out keeps the field null.
     */
    @JsonProperty("keyword")
    private String keyword;

    @JsonProperty("protocol")
    private String protocol;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
