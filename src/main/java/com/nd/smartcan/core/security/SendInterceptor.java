package com.nd.smartcan.core.security;

/**
 * 请求发送拦截器，通过 {@link SecurityDelegate#registerSendInterceptor(String, SendInterceptor)} 按 key 登记
 */
public interface SendInterceptor {
}
