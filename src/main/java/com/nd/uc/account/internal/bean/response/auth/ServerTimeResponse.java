/*
 * The server's current time, read from JSON.
 */
package com.nd.uc.account.internal.bean.response.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.uc.account.internal.bean.serialize.ServiceTimeDeserialize;

/**
 * 服务器时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTimeResponse {

    /**
     * A custom deserializer turns the server_time value into this long, so the JSON value need not
     * already be a number.
     */
    @JsonProperty("server_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mSysTime;

    public long getSysTime() {
        return mSysTime;
    }
}
