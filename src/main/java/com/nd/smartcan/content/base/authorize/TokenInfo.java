/*
 * Jackson target for a token reply: the JsonProperty names map the service's snake_case keys onto
 * public fields, and extra keys are ignored instead of failing.
 */
package com.nd.smartcan.content.base.authorize;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务令牌：请求时作为 token、policy、date（或 expireAt）参数带上
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenInfo {

    @JsonProperty("token")
    public String token;

    @JsonProperty("policy")
    public String policy;

    @JsonProperty("date_time")
    public String dateTime;

    @JsonProperty("expire_at")
    public String expireAt;
}
