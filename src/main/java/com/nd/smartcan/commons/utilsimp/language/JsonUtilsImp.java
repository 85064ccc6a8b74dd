/*
 * One Jackson ObjectMapper is created and configured in the constructor and shared by all methods.
 * The reading methods turn blank text into null before Jackson sees it. The writing methods pass
 * straight to Jackson, and map2jsonObj goes through JSON text to build an org.json object.
 */
package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nd.smartcan.commons.util.language.IJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具的实现（基于 Jackson），由 MafAssembleConfig 装配进 {@link com.nd.smartcan.commons.util.language.JsonUtils}。
 * 读取时忽略目标类没有的字段；空的 JSON 文本读出 null。
 */
public class JsonUtilsImp implements IJsonUtils {

    private final ObjectMapper mMapper;

    public JsonUtilsImp() {
        mMapper = new ObjectMapper();
        // Unknown JSON fields are skipped rather than failing the read.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // An object with no serializable properties is written as {} instead of throwing.
        mMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    @Override
    public String obj2json(Object obj) throws IOException {
        return mMapper.writeValueAsString(obj);
    }

    @Override
    public <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        if (isBlank(json)) {
            return null;
        }
        return mMapper.readValue(json, clazz);
    }

    @Override
    public <T> List<T> json2list(String json, Class<T> clazz) throws IOException {
        if (isBlank(json)) {
            return null;
        }
        // Builds the List-of-clazz type at run time, since a Class alone cannot carry the element
        // type; elements come back as clazz, not as maps.
        return mMapper.readValue(json, mMapper.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    @Override
    public Map<String, Object> json2map(String json) throws IOException {
        if (isBlank(json)) {
            return null;
        }
        // The anonymous TypeReference subclass keeps the generic Map type; nested objects come
        // back as maps and arrays as lists.
        return mMapper.readValue(json, new TypeReference<Map<String, Object>>() {
        });
    }

    @Override
    public String map2jsonStr(Map<?, ?> map) throws IOException {
        return mMapper.writeValueAsString(map);
    }

    @Override
    public String list2jsonStr(List<?> list) throws IOException {
        return mMapper.writeValueAsString(list);
    }

    @Override
    public JSONObject map2jsonObj(Map<?, ?> map) throws JSONException {
        if (map == null) {
            return null;
        }
        String json;
        try {
            json = mMapper.writeValueAsString(map);
        } catch (IOException e) {
            // Converts the writer's IOException to JSONException, so callers handle a single
            // exception type.
            throw new JSONException(e.getMessage());
        }
        return new JSONObject(json);
    }

    private static boolean isBlank(String json) {
        // Whitespace-only text counts as blank, so "  \n" reads as null.
        return json == null || json.trim().length() == 0;
    }
}
