/*
 * The read-only identifiers of one linked third-party account, as plain strings.
 */
package com.nd.uc.account.bean;

/**
 * 绑定的第三方账号
 */
public interface ThirdAccount {
    String getOpenId();

    String getAppId();

    String getSourcePlat();
}
