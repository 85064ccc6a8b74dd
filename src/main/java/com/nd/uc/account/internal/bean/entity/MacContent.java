/*
 * Holds the parts used to sign a request with MAC: the token, a nonce and the computed mac.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一次请求的 MAC 签名内容：令牌 id、nonce 与 mac
 */
public class MacContent {

    /**
     * With no ignore-unknown annotation on the class, a default Jackson mapper rejects unknown
     * properties when reading this type. The setters let callers fill it in step by step before it
     * is used.
     */
    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("nonce")
    private String mNonce;

    @JsonProperty("mac")
    private String mMac;

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getNonce() {
        return mNonce;
    }

    public void setNonce(String nonce) {
        this.mNonce = nonce;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }
}
