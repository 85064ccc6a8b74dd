/*
 * Null-safe string checks and number parsing. All four conversions go through parseStringToInt or
 * parseStringToLong, which trim the text and return the default when the input is null or cannot
 * be parsed.
 */
package com.nd.smartcan.commons.util.language;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0 时为 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 忽略大小写比较；两个都为 null 时相等，只有一个为 null 时不等
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    /**
     * 字符串转 int（忽略首尾空白），不能转换时返回 0
     */
    public static int stringToInt(String str) {
        return parseStringToInt(str, 0);
    }

    /**
     * 字符串转 long（忽略首尾空白），不能转换时返回 0
     */
    public static long stringToLong(String str) {
        return parseStringToLong(str, 0L);
    }

    /**
     * 字符串转 int（忽略首尾空白），不能转换时返回 defaultValue
     */
    public static int parseStringToInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse as 42. Text such as "4.2" or "1e3", or a number outside
            // the int range, throws NumberFormatException and gives the default; for example
            // "2147483648" returns defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转 long（忽略首尾空白），不能转换时返回 defaultValue
     */
    public static long parseStringToLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
