package com.nd.smartcan.core.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求安全代理：按 key 保存发送拦截器及其生效状态
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final Map<String, SendInterceptor> mSendInterceptors = new ConcurrentHashMap<String, SendInterceptor>();
    private final Map<String, Boolean> mSendInterceptorStatus = new ConcurrentHashMap<String, Boolean>();

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void registerSendInterceptor(String key, SendInterceptor sendInterceptor) {
        if (key != null && sendInterceptor != null) {
            mSendInterceptors.put(key, sendInterceptor);
        }
    }

    public void unregisterSendInterceptor(String key) {
        if (key != null) {
            mSendInterceptors.remove(key);
        }
    }

    public void registerSendInterceptorStatus(String key, boolean isValid) {
        if (key != null) {
            mSendInterceptorStatus.put(key, isValid);
        }
    }

    public void unregisterSendInterceptorStatus(String key) {
        if (key != null) {
            mSendInterceptorStatus.remove(key);
        }
    }
}
