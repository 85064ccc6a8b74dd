/*
 * Converts album beans to JSON text and back with one shared Jackson ObjectMapper. Both directions
 * log a warning and return null instead of throwing when writing or reading fails. A null value,
 * or null or empty text, returns null without reaching the mapper.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON text to and from the album beans; null on a value that cannot be written or read.
 */
public final class JsonUtils2 {
    private static final String TAG = "JsonUtils2";
    /**
     * Fields in the JSON that the target bean lacks are skipped instead of failing the whole read,
     * so extra server fields still let the known ones map.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils2() {
    }

    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            Log.w(TAG, "toJson", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            Log.w(TAG, "fromJson", e);
            return null;
        }
    }
}
