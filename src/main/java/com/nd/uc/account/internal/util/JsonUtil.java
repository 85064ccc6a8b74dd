/*
 * Converts between JSON text and objects through a single ObjectMapper, configured once at class
 * load and reused for every call; parse and write errors surface as IOException.
 */
package com.nd.uc.account.internal.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * SDK 的 JSON 转换（Jackson，按各类的注解），未知字段忽略
 */
public final class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    public static String obj2json(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static String list2Json(List<?> list) throws IOException {
        return MAPPER.writeValueAsString(list);
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) throws IOException {
        // The collection type makes Jackson build each element as clazz; without it, the elements
        // would come back as maps.
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }
}
