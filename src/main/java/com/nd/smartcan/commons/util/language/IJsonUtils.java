/*
 * The pluggable JSON backend that JsonUtils forwards every call to. Whichever implementation is
 * installed there serves all callers, so the null and empty-string results JsonUtils documents
 * come from that implementation.
 */
package com.nd.smartcan.commons.util.language;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * {@link JsonUtils} 的实现接口
 */
public interface IJsonUtils {

    String obj2json(Object obj) throws IOException;

    <T> T json2pojo(String json, Class<T> clazz) throws IOException;

    <T> List<T> json2list(String json, Class<T> clazz) throws IOException;

    Map<String, Object> json2map(String json) throws IOException;

    String map2jsonStr(Map<?, ?> map) throws IOException;

    String list2jsonStr(List<?> list) throws IOException;

    JSONObject map2jsonObj(Map<?, ?> map) throws JSONException;
}
