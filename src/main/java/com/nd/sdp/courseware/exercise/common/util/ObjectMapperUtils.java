/*
 * Wraps one shared Jackson mapper for turning objects into JSON text and back, so callers must
 * treat a null result as a failed conversion.
 */
package com.nd.sdp.courseware.exercise.common.util;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON between the native side and the player page. Failures are logged and give null.
 */
public final class ObjectMapperUtils {

    private static final String TAG = "ObjectMapperUtils";

    /**
     * Unknown properties are ignored, so JSON with extra fields still reads into a class that
     * names fewer of them.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ObjectMapperUtils() {
    }

    public static String writeValueAsString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            Log.e(TAG, "writeValueAsString: " + e.getMessage());
            return null;
        }
    }

    public static <T> T readValue(String json, Class<T> type) {
        // A null text returns null without touching the mapper or writing a log line.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            Log.e(TAG, "readValue: " + e.getMessage());
            return null;
        }
    }
}
