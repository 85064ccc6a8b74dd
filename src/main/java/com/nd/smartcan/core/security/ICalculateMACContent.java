package com.nd.smartcan.core.security;

/**
 * 为一次请求计算 MAC 签名内容（JSON 串），没有登录用户时返回空串
 */
public interface ICalculateMACContent {

    /**
     * isReSend marks the one resend after an ErrorHandler returned 1.
     */
    String getMACContent(IRequestDelegate requestDelegate, boolean isReSend);
}
