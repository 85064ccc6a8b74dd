package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a search tells of the client it comes from (e.g. app type "system_android").
 */
public class QueryExtra implements Serializable {

    /**
     * This is sent as "app_type"; the group search sets it to "system_android".
     */
    @JsonProperty("app_type")
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
