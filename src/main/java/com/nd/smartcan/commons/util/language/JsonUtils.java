package com.nd.smartcan.commons.util.language;

/**
 * JSON 工具入口，具体实现由 {@link #setJsonUtils(IJsonUtils)} 装配
 */
public final class JsonUtils {

    private static volatile IJsonUtils sImpl;

    private JsonUtils() {
    }

    public static void setJsonUtils(IJsonUtils impl) {
        sImpl = impl;
    }
}
