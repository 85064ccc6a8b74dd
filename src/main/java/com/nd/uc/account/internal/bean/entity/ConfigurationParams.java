/*
 * Holds the settings an account setup reads: a service base URL, an Android Context, an app id, an
 * account type, a token-mode flag and an agreement URL. Each value is written and read only
 * through its own setter and getter, with no checks, so an unset string stays null and the flag
 * defaults to false.
 */
package com.nd.uc.account.internal.bean.entity;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.sdp.imapp.fix.Hack;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationParams {

    private String mBaseUrl;
    /**
     * The Context is held by reference for as long as this object lives.
     */
    private Context mContext;
    private String mAppId;
    private String mAccountType;
    private boolean mUseSdpToken;
    private String mAgreementUrl;

    public ConfigurationParams() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String pAccountType) {
        mAccountType = pAccountType;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context pContext) {
        mContext = pContext;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String pBaseUrl) {
        mBaseUrl = pBaseUrl;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String pAppId) {
        mAppId = pAppId;
    }

    public boolean isUseSdpToken() {
        return mUseSdpToken;
    }

    public void setUseSdpToken(boolean pUseSdpToken) {
        mUseSdpToken = pUseSdpToken;
    }

    /**
     * 协议条款声明地址
     *
     * @return 地址
     */
    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    /**
     * 设置协议条款声明地址
     *
     * @param pAgreementUrl 协议条款声明地址
     */
    public void setAgreementUrl(String pAgreementUrl) {
        this.mAgreementUrl = pAgreementUrl;
    }
}
