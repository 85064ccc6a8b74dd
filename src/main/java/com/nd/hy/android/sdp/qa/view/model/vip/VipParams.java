/*
 * Carries one user's VIP mark as Jackson reads it from the "vip" object, with all five values kept
 * as strings and unknown fields dropped.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user's VIP mark: an icon ("ICON") or an icon with a coloured text ("ICON_TEXT"). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipParams implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("icon_url")
    private String iconUrl;
    @JsonProperty("value")
    private String value;
    /**
     * Both colours are kept as the service sends them, and nothing in this class parses them, so a
     * reader must turn them into colours itself.
     */
    @JsonProperty("fg_color")
    private String fgColor;
    @JsonProperty("bg_color")
    private String bgColor;

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }
}
