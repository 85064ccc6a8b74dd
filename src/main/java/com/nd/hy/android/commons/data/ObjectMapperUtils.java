package com.nd.hy.android.commons.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The Jackson mapper shared by the e-learning modules for their JSON: unknown properties are
 * ignored when reading, null fields are left out and empty beans allowed when writing.
 */
public final class ObjectMapperUtils {

    private static volatile ObjectMapper sMapper;

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        // Double-checked locking; the volatile field makes the published mapper visible to every
        // thread.
        if (sMapper == null) {
            synchronized (ObjectMapperUtils.class) {
                if (sMapper == null) {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                    // Published only once configured, so no thread sees a mapper with default
                    // features.
                    sMapper = mapper;
                }
            }
        }
        return sMapper;
    }
}
