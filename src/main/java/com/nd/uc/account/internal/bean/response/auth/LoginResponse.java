/*
 * Carries the token set returned by a login call: account and user ids as strings, access and
 * refresh tokens, MAC key and algorithm, expiry and server time. Jackson fills the @JsonProperty
 * fields directly, with getter and setter detection off and unknown keys ignored. expires_at and
 * server_time go through ServiceTimeDeserialize to become longs. The client login time and the
 * encrypt flag are @JsonIgnore and live only in memory, so code must set them after parsing. The
 * remaining setters let code build or amend a response without JSON.
 */
package com.nd.uc.account.internal.bean.response.auth;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.bean.serialize.ServiceTimeDeserialize;

/**
 * 包装登录接口返回信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    @JsonProperty("account_type")
    private String mAccountType;

    @JsonProperty("account_id")
    private String mAccountId;

    @JsonProperty("user_id")
    private String mUid;

    @JsonProperty("access_token")
    private String mAccessToken;

    /**
     * Parsed by the same deserializer as server_time, so both fields hold their values in the same
     * form.
     */
    @JsonProperty("expires_at")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mExpireAt;

    @JsonProperty("refresh_token")
    private String mRefreshToken;

    @JsonProperty("mac_key")
    private String mMacKey;

    @JsonProperty("mac_algorithm")
    private String mMacAlgorithm;

    @JsonProperty("server_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mServerTime;

    /**
     * Not part of the JSON; stays 0 until setClientLoginTime is called, so a freshly parsed
     * response carries no client time.
     */
    @JsonIgnore
    private long mClientLoginTime;

    /**
     * Also outside the JSON: false unless setIsEncrypt(true) is called, and left out whenever the
     * response is serialized.
     */
    @JsonIgnore
    private boolean mIsEncrypt;

    /**
     * Jackson creates instances through this no-argument constructor before it writes the fields.
     */
    public LoginResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setClientLoginTime(long clientTime) {
        mClientLoginTime = clientTime;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getUid() {
        return mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpireAt() {
        return mExpireAt;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public String getMacAlgorithm() {
        return mMacAlgorithm;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public long getClientLoginTime() {
        return mClientLoginTime;
    }

    public boolean isEncrypt() {
        return mIsEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        mIsEncrypt = isEncrypt;
    }

    /**
     * Setter auto-detection is off, so Jackson does not call these setters while parsing; they
     * serve code that assembles or edits a response by hand.
     */
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public void setMacKey(String macKey) {
        this.mMacKey = macKey;
    }

    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setExpireAt(long expireAt) {
        this.mExpireAt = expireAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setMacAlgorithm(String macAlgorithm) {
        this.mMacAlgorithm = macAlgorithm;
    }

    public void setServerTime(long serverTime) {
        this.mServerTime = serverTime;
    }
}
