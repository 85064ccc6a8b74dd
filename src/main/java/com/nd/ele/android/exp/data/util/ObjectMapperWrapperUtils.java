package com.nd.ele.android.exp.data.util;

/**
 * JSON through the shared e-learning mapper for the exam player: a value that cannot be read
 * gives null instead of an exception.
 */
public final class ObjectMapperWrapperUtils {

    private ObjectMapperWrapperUtils() {
    }

    public static <T> T readValue(String json, Class<T> valueType) {
        // Delegates to the lesson core's class of the same name; that class decides what bad input
        // gives.
        return com.nd.hy.android.lesson.core.utils.ObjectMapperWrapperUtils.readValue(json, valueType);
    }
}
