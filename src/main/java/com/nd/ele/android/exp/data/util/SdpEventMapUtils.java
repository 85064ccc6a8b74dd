/*
 * Reads typed values out of an event parameter map. Each reader treats a null map, a missing key
 * or an unreadable value as null, and no reader throws for bad data.
 */
package com.nd.ele.android.exp.data.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Values of an app event's parameters: a value may come as the object itself, as a map or as its
 * JSON text; a missing or unreadable value gives null.
 */
public final class SdpEventMapUtils {

    /**
     * Used for both JSON text and map conversion, and ignores unknown properties.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Static helpers only; the class is never instantiated.
     */
    private SdpEventMapUtils() {
    }

    /**
     * Returns null rather than throwing when the value cannot become valueType.
     */
    public static <T> T readValue(Map<?, ?> map, String key, Class<T> valueType) {
        Object value = map == null ? null : map.get(key);
        // A null value, or one already of the right type, is returned as it is with no conversion.
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        try {
            // A String is parsed as JSON text, for example "{\"a\":1}", while a map or other
            // object is converted field by field.
            return value instanceof String ? MAPPER.readValue((String) value, valueType) : MAPPER.convertValue(value, valueType);
        } catch (Exception e) {
            // Any parse or conversion failure gives null.
            return null;
        }
    }

    /**
     * Any non-null value is turned into text with String.valueOf, so a number 5 gives "5".
     */
    public static String readString(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Numbers are truncated, so 2.9 gives 2; text is trimmed and parsed, so " 12 " gives 12.
     */
    public static Integer readInteger(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text such as "1.5" or "abc" does not parse as an int and gives null.
            return value == null ? null : Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null when the key is missing; otherwise a Boolean is returned as it is, and any other value
     * is compared as text.
     */
    public static Boolean readBoolean(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only "true", in any case, gives true, so "yes" or "1" gives false.
        return value == null ? null : Boolean.valueOf(String.valueOf(value).trim());
    }
}
