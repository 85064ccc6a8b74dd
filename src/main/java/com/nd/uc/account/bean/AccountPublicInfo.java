/*
 * A read-only set of public account details, each exposed by its own getter.
 */
package com.nd.uc.account.bean;

/**
 * 按登录凭据查到的账号公开信息
 */
public interface AccountPublicInfo {
    String getLoginCredential();

    long getAccountId();

    String getAccountType();

    String getNickName();
}
