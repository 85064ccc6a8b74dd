/*
 * How much longer an account stays barred from signing in, as reported by the server.
 */
package com.nd.uc.account.internal.bean.response.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 账号剩余的限制登录时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountSuspendedTimeResponse {

    /**
     * Is 0 when the field is absent. The unit is whatever the server sends.
     */
    @JsonProperty("remain_suspended_time")
    private long mRemainSuspendedTime;

    public long getRemainSuspendedTime() {
        return mRemainSuspendedTime;
    }
}
