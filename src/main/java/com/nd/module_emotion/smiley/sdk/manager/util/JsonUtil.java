package com.nd.module_emotion.smiley.sdk.manager.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON reading of the emotion module.
 */
public final class JsonUtil {

    /**
     * Unknown JSON fields are skipped, so extra fields in the text do not make a parse fail. The
     * mapper is configured once here and shared.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    /** The JSON text as the given type; null when it is empty or not of that form. */
    public static <T> T parseObj(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }
}
