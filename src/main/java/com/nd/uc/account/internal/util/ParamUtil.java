/*
 * Each getter treats a null map like a missing key and accepts the value either as its own type or
 * as text, so callers may pass numbers, booleans or their string forms.
 */
package com.nd.uc.account.internal.util;

import java.util.Map;

/**
 * 从调用方给的其它参数中取值，没有时为默认值
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    public static String getString(Map<String, Object> params, String key, String defValue) {
        Object value = params == null ? null : params.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static int getInt(Map<String, Object> params, String key, int defValue) {
        Object value = params == null ? null : params.get(key);
        // A Number is narrowed with intValue, so 3.9 gives 3; other values are parsed as text, and
        // text that is not an int, such as "abc" or "3.9", gives the default.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Map<String, Object> params, String key, boolean defValue) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }
}
