package com.nd.smartcan.core.restful;

import android.content.Context;

/**
 * 网络请求相关的工具入口，具体实现由 {@link #setClientResourceUtils(IClientResourceUtils)} 装配
 */
public final class ClientResourceUtils {

    private static volatile IClientResourceUtils sImpl;

    private ClientResourceUtils() {
    }

    public static void setClientResourceUtils(IClientResourceUtils impl) {
        sImpl = impl;
    }

    /**
     * 框架请求使用的 User-Agent
     */
    public static CharSequence getMafUserAgent(Context context) {
        return impl().getMafUserAgent(context);
    }

    /**
     * 请求中携带的应用名
     */
    public static CharSequence getAppName(Context context) {
        return impl().getAppName(context);
    }

    private static IClientResourceUtils impl() {
        IClientResourceUtils impl = sImpl;
        if (impl == null) {
            throw new IllegalStateException("ClientResourceUtils is not assembled, build MafAssembleConfig first");
        }
        return impl;
    }
}
