/*
 * Caches global options read from an assets properties file in a concurrent map and looks them up
 * by key.
 */
package com.nd.smartcan.frame.util;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 框架全局选项（如 enable_dns_converter），
 * 从 assets/global_options.properties（key=value，可以不存在）读取
 */
public final class GlobalOptions {

    /** assets 中的配置文件名 */
    public static final String CONFIG_FILE = "global_options.properties";

    private static final Map<String, String> sOptions = new ConcurrentHashMap<String, String>();

    private GlobalOptions() {
    }

    public static void loadGlobalConfig() {
        Properties properties = AssetsProperties.load(AppContextUtils.getContext(), CONFIG_FILE);
        // Merges into the existing map: a repeated load overwrites matching keys but keeps keys
        // absent from the file, and a missing file or unset context changes nothing.
        for (String key : properties.stringPropertyNames()) {
            sOptions.put(key, properties.getProperty(key));
        }
    }

    /**
     * 取选项值，没有时返回 null
     */
    public static String getConfig(String key) {
        // ConcurrentHashMap rejects null keys, hence the explicit null check.
        return key == null ? null : sOptions.get(key);
    }
}
