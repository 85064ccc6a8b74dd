package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The platform's localized app config (config/app?lang=): what an invitation shares, its head
 * line, the app's description and logo. Handed between the inviting pages as an intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig implements Serializable {

    /**
     * Needed because it travels as an intent extra. Change it only when the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("head_info")
    private String headInfo;

    @JsonProperty("app_desc")
    private String appDesc;

    /**
     * Dentry id of the app logo in the content service.
     */
    @JsonProperty("app_logo")
    private String appLogo;

    public String getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
