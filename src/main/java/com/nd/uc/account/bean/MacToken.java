/*
 * Read-only token data; getExpireAt and getServiceTime return plain long values whose unit this
 * interface does not fix.
 */
package com.nd.uc.account.bean;

/**
 * 登录令牌：access token、MAC 密钥与算法、刷新令牌、过期时间和签发时的服务器时间
 */
public interface MacToken {
    String getAccessToken();

    long getExpireAt();

    String getRefreshToken();

    String getMacKey();

    String getMacAlgorithm();

    long getServiceTime();
}
