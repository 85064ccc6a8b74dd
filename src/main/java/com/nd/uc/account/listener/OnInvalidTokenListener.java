/*
 * A single callback with no arguments; it carries no details of the failure.
 */
package com.nd.uc.account.listener;

/**
 * 登录令牌失效（服务端拒绝且刷新不成）时的通知
 */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
