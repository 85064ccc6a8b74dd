/*
 * Keeps a process-wide map from names to HTTP settings that any thread can bind and read.
 * loadGlobalConfig copies every property of the assets file into it as String values, replacing
 * earlier bindings with the same names. Later bindArgument calls can override them again.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.AssetsProperties;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局 HTTP 参数（如各服务的 host），按名字绑定与读取。
 * 可在 assets/global_http_config.properties 中预置（key=value），该文件可以不存在。
 */
public final class GlobalHttpConfig {

    /** assets 中的配置文件名 */
    public static final String CONFIG_FILE = "global_http_config.properties";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why bindArgument and getArgument
     * screen out nulls before touching it.
     */
    private static final Map<String, Object> sArguments = new ConcurrentHashMap<String, Object>();

    private GlobalHttpConfig() {
    }

    /**
     * 读取 assets 中的配置，逐项绑定
     */
    public static void loadGlobalConfig() {
        Properties properties = AssetsProperties.load(AppContextUtils.getContext(), CONFIG_FILE);
        for (String key : properties.stringPropertyNames()) {
            bindArgument(key, properties.getProperty(key));
        }
    }

    /**
     * 绑定一个参数，value 为 null 时移除
     */
    public static void bindArgument(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sArguments.remove(key);
        } else {
            sArguments.put(key, value);
        }
    }

    /**
     * 取参数，未绑定时返回 null
     */
    public static Object getArgument(String key) {
        return key == null ? null : sArguments.get(key);
    }
}
