/*
 * A third-party account bound to the user, read from JSON and exposed through ThirdAccount.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.ThirdAccount;

import java.io.Serializable;

/**
 * 绑定的第三方账号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdAccountInternal implements ThirdAccount, Serializable {

    /**
     * All three fields are strings passed through unchanged; a field missing from the JSON stays
     * null.
     */
    @JsonProperty("open_id")
    private String mOpenId;

    @JsonProperty("app_id")
    private String mAppId;

    @JsonProperty("source_plat")
    private String mSourcePlat;

    @Override
    public String getOpenId() {
        return mOpenId;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getSourcePlat() {
        return mSourcePlat;
    }
}
