package com.nd.ele.exercise.utils;

/**
 * JSON through the shared e-learning mapper for the course exercises: a value that cannot be read
 * or written gives null instead of an exception.
 */
public final class ObjectMapperWrapperUtils {

    private ObjectMapperWrapperUtils() {
    }

    /**
     * It has the same name as the lesson core class it forwards to, so that class is called by its
     * full name.
     */
    public static <T> T readValue(String json, Class<T> valueType) {
        return com.nd.hy.android.lesson.core.utils.ObjectMapperWrapperUtils.readValue(json, valueType);
    }

    public static String writeValueAsString(Object value) {
        return com.nd.hy.android.lesson.core.utils.ObjectMapperWrapperUtils.writeValueAsString(value);
    }
}
