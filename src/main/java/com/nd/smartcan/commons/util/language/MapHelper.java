/*
 * Typed lookups over loosely typed maps such as parsed JSON. Each getter fetches the raw value
 * through getValueByKey, which resolves a dotted path one level at a time, and then converts that
 * value. The caller's default comes back when the value is missing or has a type the getter cannot
 * use.
 */
package com.nd.smartcan.commons.util.language;

import java.util.Map;

/**
 * 从 Map 中按 key 取值并转换类型。
 * key 可以是用 "." 连接的路径（如 "a.b"）：map 中没有这个 key 时，逐级进入嵌套的 Map 取值。
 */
public final class MapHelper {

    private MapHelper() {
    }

    /**
     * 取字符串值：字符串原样返回，其他非 null 值用 toString；取不到时返回 defaultValue
     */
    public static String getStringValueByKey(Map<?, ?> map, String key, String defaultValue) {
        Object value = getValueByKey(map, key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * 取 long 值：数值取其 long 值，字符串按十进制解析；取不到或不能转换时返回 defaultValue
     */
    public static long getLongValueByKey(Map<?, ?> map, String key, long defaultValue) {
        Object value = getValueByKey(map, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return StringUtils.parseStringToLong((String) value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 取 int 值：数值取其 int 值，字符串按十进制解析；取不到或不能转换时返回 defaultValue
     */
    public static int getIntValueByKey(Map<?, ?> map, String key, int defaultValue) {
        Object value = getValueByKey(map, key);
        if (value instanceof Number) {
            // intValue truncates and wraps, so a Double of 3.9 gives 3 and a Long of 4294967297
            // gives 1.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return StringUtils.parseStringToInt((String) value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 按 key（或 "." 分隔的路径）取原始值，取不到时返回 null
     */
    private static Object getValueByKey(Map<?, ?> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        // An exact key wins over the path, so a map that holds the literal key "a.b" returns that
        // value even when a map under "a" has "b". A key present with a null value also returns
        // null here, without trying the path.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        int dot = key.indexOf('.');
        // Only the first dot splits: "a.b.c" looks up "a" and then resolves "b.c" the same way
        // inside the child map; a leading or trailing dot gives null.
        if (dot <= 0 || dot == key.length() - 1) {
            return null;
        }
        Object child = map.get(key.substring(0, dot));
        if (child instanceof Map) {
            return getValueByKey((Map<?, ?>) child, key.substring(dot + 1));
        }
        return null;
    }
}
