/*
 * Parses JSON strings into generic types with one shared, lazily created Jackson ObjectMapper and
 * returns null when parsing fails.
 */
package com.nd.schoollife.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonMapper {

    public static ObjectMapper mapper;

     /**
     * 解析json
     * @param jsonStr json字符
     * @param valueTypeRef 反序列化类
     * @param <T> 对象类型
     * @return 解析后的对象，失败返回null
     */
    public static <T> T parseJson(String jsonStr, TypeReference<T> valueTypeRef){
        // The mapper is built on first use. Unknown JSON fields are ignored rather than failing.
        // NON_NULL affects only serialization, not this parsing.
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }

        T obj = null;
        try {
            obj = mapper.readValue(jsonStr, valueTypeRef);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
}
