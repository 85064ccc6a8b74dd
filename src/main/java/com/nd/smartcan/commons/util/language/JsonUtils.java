package com.nd.smartcan.commons.util.language;

import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具入口，具体实现由 {@link #setJsonUtils(IJsonUtils)} 装配；未装配时使用基于 Jackson 的 {@link JsonUtilsImp}
 */
public final class JsonUtils {

    /**
     * volatile for the double-checked lazy default in impl().
     */
    private static volatile IJsonUtils sImpl;

    private JsonUtils() {
    }

    /**
     * Replaces the implementation for all later calls. Passing null makes the next call fall back
     * to a new JsonUtilsImp.
     */
    public static void setJsonUtils(IJsonUtils impl) {
        sImpl = impl;
    }

    private static IJsonUtils impl() {
        // Read once. The lock is taken only while no implementation is set.
        IJsonUtils impl = sImpl;
        if (impl == null) {
            synchronized (JsonUtils.class) {
                // Checked again under the lock, so threads racing here create only one default,
                // and a value set meanwhile by setJsonUtils is kept.
                if (sImpl == null) {
                    sImpl = new JsonUtilsImp();
                }
                impl = sImpl;
            }
        }
        return impl;
    }

    /**
     * 对象转 JSON 字符串
     */
    public static String obj2json(Object obj) throws IOException {
        return impl().obj2json(obj);
    }

    /**
     * JSON 字符串转对象，json 为 null 或空串时返回 null；未知字段忽略
     */
    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return impl().json2pojo(json, clazz);
    }

    /**
     * JSON 数组字符串转元素类型为 clazz 的列表，json 为 null 或空串时返回 null
     */
    public static <T> List<T> json2list(String json, Class<T> clazz) throws IOException {
        return impl().json2list(json, clazz);
    }

    /**
     * JSON 对象字符串转 Map（嵌套对象为 Map，数组为 List），json 为 null 或空串时返回 null
     */
    public static Map<String, Object> json2map(String json) throws IOException {
        return impl().json2map(json);
    }

    /**
     * Map 转 JSON 字符串
     */
    public static String map2jsonStr(Map<?, ?> map) throws IOException {
        return impl().map2jsonStr(map);
    }

    /**
     * List 转 JSON 数组字符串
     */
    public static String list2jsonStr(List<?> list) throws IOException {
        return impl().list2jsonStr(list);
    }

    /**
     * Map 转 org.json 的 JSONObject（嵌套的 Map、集合、数组和对象一并转换）
     */
    public static JSONObject map2jsonObj(Map<?, ?> map) throws JSONException {
        return impl().map2jsonObj(map);
    }
}
