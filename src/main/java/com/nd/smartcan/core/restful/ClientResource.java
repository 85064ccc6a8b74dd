package com.nd.smartcan.core.restful;

/**
 * REST 客户端资源，保存所有请求共用的默认 User-Agent 与应用名
 */
public class ClientResource {

    private static volatile CharSequence sDefaultUserAgent;
    private static volatile CharSequence sAppName;

    /**
     * 设置请求默认使用的 User-Agent
     */
    public static void setDefaultUserAgent(CharSequence userAgent) {
        sDefaultUserAgent = userAgent;
    }

    /**
     * 设置请求中携带的应用名
     */
    public static void setAppName(CharSequence appName) {
        sAppName = appName;
    }
}
