package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;

import java.io.IOException;

/**
 * JSON through the shared e-learning mapper, for the course module: a value that cannot be
 * written or read gives null instead of an exception.
 */
public class ObjectMapperWrapperUtils {

    private ObjectMapperWrapperUtils() {
    }

    public static String writeValueAsString(Object value) {
        try {
            // Failures are logged and turned into null, so every caller must check the result.
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (IOException e) {
            Ln.e(e);
            return null;
        }
    }

    public static <T> T readValue(String json, Class<T> valueType) {
        // A null json gives null without calling the mapper.
        if (json == null) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(json, valueType);
        } catch (IOException e) {
            Ln.e(e);
            return null;
        }
    }
}
