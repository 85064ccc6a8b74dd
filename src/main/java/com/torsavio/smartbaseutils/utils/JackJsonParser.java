package com.torsavio.smartbaseutils.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads JSON text into beans with Jackson. Properties the bean does not declare are ignored;
 * empty or malformed text gives null.
 */
public class JackJsonParser {

    private static final String TAG = "JackJsonParser";

    /**
     * One shared mapper that is never reconfigured after creation, which lets Jackson use it from
     * any thread.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            Log.w(TAG, "parseObject: " + e.getMessage());
            return null;
        }
    }
}
