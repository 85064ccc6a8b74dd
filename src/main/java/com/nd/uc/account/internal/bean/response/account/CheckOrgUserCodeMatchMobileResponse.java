/*
 * Whether an institution user name is bound to the mobile number or email that was given.
 */
package com.nd.uc.account.internal.bean.response.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 机构用户名是否绑定了给出的手机或邮箱
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckOrgUserCodeMatchMobileResponse {

    /**
     * An absent field reads as false.
     */
    @JsonProperty("is_bind")
    private boolean mIsBind;

    public boolean isBind() {
        return mIsBind;
    }
}
