/*
 * Static helpers used when building REST requests: User-Agent and app name, Accept-Language tags,
 * and conversion between JSON and objects. The User-Agent and app-name getters forward to an
 * implementation installed through setClientResourceUtils, which must be called first or they
 * throw IllegalStateException. All JSON work goes through one shared ObjectMapper that ignores
 * unknown fields, does not fail on empty beans and leaves out null fields. Conversion failures are
 * wrapped in ResourceException with Status.CONNECTOR_ERROR_UNKNOWN, so callers handle them like
 * any other request failure.
 */
package com.nd.smartcan.core.restful;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * 网络请求相关的工具入口：User-Agent、语言、请求与响应的 JSON 转换。
 * User-Agent 与应用名的实现由 {@link #setClientResourceUtils(IClientResourceUtils)} 装配
 */
public final class ClientResourceUtils {

    /**
     * Null until assembly installs an implementation; volatile so a value set on one thread is
     * seen by request threads.
     */
    private static volatile IClientResourceUtils sImpl;

    /**
     * 请求与响应共用的 Jackson 转换：忽略未知字段，不写出 null 字段
     */
    private static final ObjectMapper sObjectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private ClientResourceUtils() {
    }

    /**
     * Passing null puts the class back in the unassembled state, and the User-Agent and app-name
     * getters throw again.
     */
    public static void setClientResourceUtils(IClientResourceUtils impl) {
        sImpl = impl;
    }

    /**
     * 框架请求使用的 User-Agent
     */
    public static CharSequence getMafUserAgent(Context context) {
        return impl().getMafUserAgent(context);
    }

    /**
     * 请求中携带的应用名
     */
    public static CharSequence getAppName(Context context) {
        return impl().getAppName(context);
    }

    /**
     * 在 User-Agent 后追加一段，以空格分隔；原值为空时只有追加的一段
     */
    public static String appendUserAgent(String userAgent, String append) {
        // Examples: ("A/1", "B") gives "A/1 B"; ("", "B") gives "B"; (null, "") gives "". The
        // result is never null.
        if (TextUtils.isEmpty(append)) {
            return userAgent == null ? "" : userAgent;
        }
        if (TextUtils.isEmpty(userAgent)) {
            return append;
        }
        return userAgent + " " + append;
    }

    /**
     * 系统语言，形如 "zh-CN"、"en"
     */
    public static String getMafAcceptLanguage() {
        return toLanguageTag(Locale.getDefault());
    }

    /**
     * 应用当前使用的语言（应用资源的配置），形如 "zh-CN"、"en"；取不到时用系统语言
     */
    @SuppressWarnings("deprecation")
    public static String getAppMafAcceptLanguage() {
        // Falls back to the system language when no application context is registered or its
        // configuration has no locale.
        Context context = AppContextUtils.getContext();
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration != null && configuration.locale != null) {
                return toLanguageTag(configuration.locale);
            }
        }
        return getMafAcceptLanguage();
    }

    /**
     * Only language and country are used; any script or variant is dropped. Locale("zh", "CN")
     * gives "zh-CN", and Locale("en") with an empty country gives "en".
     */
    private static String toLanguageTag(Locale locale) {
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * 共用的 Jackson ObjectMapper
     */
    public static ObjectMapper getObjectMapper() {
        // Returns the shared instance itself, so changing its configuration changes every
        // conversion made by this class.
        return sObjectMapper;
    }

    /**
     * JSON 串转成对象；clazz 为 String 时原样返回，空串返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T stringToObj(String json, Class<T> clazz) throws ResourceException {
        // This check comes before the empty check, so for String the body is returned as is: null
        // stays null and a blank "  " stays "  ".
        if (clazz == String.class) {
            return (T) json;
        }
        // Void.class yields null for any body, so a request whose response is not needed can be
        // typed as Void.
        if (json == null || json.trim().isEmpty() || clazz == Void.class) {
            return null;
        }
        try {
            return sObjectMapper.readValue(json, clazz);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert json to "
                    + clazz.getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * JSON 串转成泛型对象，空串返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T stringToObj(String json, TypeReference<T> typeReference) throws ResourceException {
        // Matches only when the captured type is exactly String.class; a parameterized type such
        // as List<String> goes on to Jackson.
        if (typeReference.getType() == String.class) {
            return (T) json;
        }
        if (json == null || json.trim().isEmpty() || typeReference.getType() == Void.class) {
            return null;
        }
        try {
            return sObjectMapper.readValue(json, typeReference);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert json to "
                    + typeReference.getType() + ": " + e.getMessage(), e);
        }
    }

    /**
     * 对象转成 JSON 串（请求体）；字符串原样返回，org.json 对象用其文本
     */
    public static String turnObjectToJsonParams(Object obj) throws ResourceException {
        if (obj == null) {
            return null;
        }
        // Text and org.json values are taken as already-serialized JSON, so the String abc is sent
        // as abc and not as "abc" in quotes.
        if (obj instanceof CharSequence || obj instanceof org.json.JSONObject || obj instanceof org.json.JSONArray) {
            return obj.toString();
        }
        try {
            // Fields that are null are left out; an object with no properties becomes "{}" instead
            // of failing.
            return sObjectMapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert "
                    + obj.getClass().getName() + " to json: " + e.getMessage(), e);
        }
    }

    /**
     * 对象转成字段名到值的 Map（按 JSON 的字段名）
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> turnObjToMap(Object obj) throws ResourceException {
        if (obj == null) {
            return null;
        }
        try {
            // Jackson signals a failed convertValue with IllegalArgumentException, not
            // IOException, so that is the exception caught here.
            return sObjectMapper.convertValue(obj, Map.class);
        } catch (IllegalArgumentException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert "
                    + obj.getClass().getName() + " to map: " + e.getMessage(), e);
        }
    }

    /**
     * Reads the volatile field once into a local, so the null check and the return use the same
     * value.
     */
    private static IClientResourceUtils impl() {
        IClientResourceUtils impl = sImpl;
        if (impl == null) {
            throw new IllegalStateException("ClientResourceUtils is not assembled, build MafAssembleConfig first");
        }
        return impl;
    }
}
