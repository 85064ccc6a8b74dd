/*
 * Holds the MAC token that Jackson reads from the login response; fields are mapped by their JSON
 * names and unknown fields are skipped. UCManager.login refuses a token without an access token, a
 * mac key or a positive user_id.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录得到的 MAC 令牌：access token 与签名密钥，以及登录时的服务器时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MacToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /** HMAC-SHA256 签名算法名 */
    public static final String ALGORITHM_HMAC_SHA_256 = "hmac-sha-256";

    @JsonProperty("user_id")
    private long mUserId;

    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("mac_key")
    private String mMacKey;

    @JsonProperty("mac_algorithm")
    private String mMacAlgorithm;

    @JsonProperty("refresh_token")
    private String mRefreshToken;

    @JsonProperty("expires_at")
    private Date mExpireAt;

    /** 登录时的服务器时间 */
    @JsonProperty("server_time")
    private Date mCurrentTime;

    public long getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public String getMacAlgorithm() {
        return mMacAlgorithm;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public Date getExpireAt() {
        return mExpireAt;
    }

    /**
     * 登录时服务器的时间
     */
    public Date getCurrentTime() {
        return mCurrentTime;
    }
}
