package com.nd.uc.account.bean;

/**
 * UC 会话：图片验证码、短信和邮件验证码都以会话 id 请求
 */
public interface ISession {
    /**
     * Send the same id with every code request of one session.
     */
    String getSessionId();

    /**
     * 是否需要图片验证码
     */
    boolean isNormal();
}
