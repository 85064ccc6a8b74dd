/*
 * A UC session: its id, the session key used to encrypt request fields, and whether no image
 * captcha is needed.
 */
package com.nd.uc.account.internal.bean.response.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.ISession;

/**
 * UC 会话：会话 id、加密请求字段用的会话密钥，以及是否无需图片验证码（normal）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session implements ISession {

    @JsonProperty("session_id")
    private String mSessionId;

    @JsonProperty("session_key")
    private String mSessionKey;

    @JsonProperty("normal")
    private boolean mNormal;

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * This getter is not part of ISession, so the key can only be read through this class.
     */
    public String getSessionKey() {
        return mSessionKey;
    }

    @Override
    public boolean isNormal() {
        return mNormal;
    }
}
