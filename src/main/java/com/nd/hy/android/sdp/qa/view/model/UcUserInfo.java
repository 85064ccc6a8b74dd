package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;

import java.io.Serializable;

/** A user as the UC service shows them next to a post: name, avatar and VIP mark. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserInfo implements Serializable {

    @JsonProperty("icon")
    private String icon;
    @JsonProperty("uc_name")
    private String ucName;
    /**
     * Null when the service sends no "vip" object; callers check it before reading the mark.
     */
    @JsonProperty("vip")
    private VipParams vip;

    public String getIcon() {
        return icon;
    }

    public String getUcName() {
        return ucName;
    }

    public VipParams getVip() {
        return vip;
    }
}
