package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the generated configuration classes and reads their property maps.
 */
public final class ConfigUtils {

    private static final String TAG = "ConfigUtils";
    /**
     * Generated classes are found by this prefix plus a suffix, e.g. "app_routes" or
     * "zhCN_pages_pages".
     */
    private static final String GENERATE = "com.nd.smartcan.appfactory.generate.G_";
    /** Language used when a language has no generated class of its own (language_default). */
    public static final String DEFAULT_LANGUAGE = "en";

    public static final String ENTRY_APP = "app";
    public static final String ENTRY_ANNOUNCE = "announce";
    public static final String ENTRY_ROUTES = "routes";
    public static final String ENTRY_PAGE_ATTRIBUTES = "page_attributes";
    public static final String ENTRY_PAGES = "pages";
    public static final String ENTRY_COMPONENTS = "components";

    private ConfigUtils() {
    }

    /**
     * The generated map creators for a language ("zh-CN" names the classes G_zhCN_*): the
     * app-wide ones, and the per-language pages and component properties, falling back to the
     * default language's class where the language has none.
     */
    public static Map<String, IJsonMapCreator> getComponentEntries(String lang) {
        // Insertion order is kept: app, announce, routes, page_attributes, pages, then components.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<String, IJsonMapCreator>();
        entries.put(ENTRY_APP, creator("app_app"));
        entries.put(ENTRY_ANNOUNCE, creator("app_announce"));
        entries.put(ENTRY_ROUTES, creator("app_routes"));
        entries.put(ENTRY_PAGE_ATTRIBUTES, creator("app_page_attributes"));
        entries.put(ENTRY_PAGES, languageCreator(lang, "_pages_pages"));
        entries.put(ENTRY_COMPONENTS, languageCreator(lang, "_components_android_config_data"));
        return entries;
    }

    private static IJsonMapCreator languageCreator(String lang, String suffix) {
        // Dashes and underscores are dropped, so "zh-CN" and "zh_CN" both become "zhCN". A null
        // language gives the name "_pages_pages", and then the default language's class is tried.
        String token = lang == null ? "" : lang.replace("-", "").replace("_", "");
        IJsonMapCreator creator = creator(token + suffix);
        // Both lookups can fail, so the entry may still be null. A missing language logs a warning
        // before the fallback is tried.
        return creator != null ? creator : creator(DEFAULT_LANGUAGE + suffix);
    }

    private static IJsonMapCreator creator(String name) {
        // Any failure is caught and gives null with a warning, so a missing generated class never
        // throws here. That covers an absent class, one without a public no-argument constructor,
        // or one that is not an IJsonMapCreator.
        try {
            return (IJsonMapCreator) Class.forName(GENERATE + name).newInstance();
        } catch (Exception e) {
            Logger.w(TAG, "no generated config G_" + name);
            return null;
        }
    }

    /** True when the map has no value under the key. */
    public static boolean isProEmpty(Map<String, Object> data, String key, String configId) {
        // A key present with a null value counts as empty, the same as an absent key.
        if (data == null || key == null || data.get(key) == null) {
            Logger.d(TAG, configId + " has no property " + key);
            return true;
        }
        return false;
    }

    /** The value of groupKey in item nIndex of the group (a list of maps) under key. */
    @SuppressWarnings("unchecked")
    public static Object getPropertyObject(Map<String, Object> data, String key, int nIndex, String groupKey, String configId) {
        if (isProEmpty(data, key, configId)) {
            return null;
        }
        Object group = data.get(key);
        // Negative or too large indexes and values that are not lists give null instead of an
        // exception.
        if (!(group instanceof List) || nIndex < 0 || nIndex >= ((List<Object>) group).size()) {
            return null;
        }
        Object item = ((List<Object>) group).get(nIndex);
        // An item that is not a map gives null, as does a map without groupKey.
        return item instanceof Map ? ((Map<String, Object>) item).get(groupKey) : null;
    }

    /** The number of items of the group under key; 0 when it is no group. */
    @SuppressWarnings("unchecked")
    public static int getGroupItemCount(Map<String, Object> data, String key, String configId) {
        if (isProEmpty(data, key, configId)) {
            return 0;
        }
        Object group = data.get(key);
        return group instanceof List ? ((List<Object>) group).size() : 0;
    }

    /** The properties that hold a plain string. */
    public static HashMap<String, String> getAllSinglePro(Map<String, Object> data) {
        HashMap<String, String> ret = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Only String values are copied. Numbers, booleans, lists and maps are left out.
            if (entry.getValue() instanceof String) {
                ret.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return ret;
    }

    /** The properties that are not groups. */
    public static Map<String, Object> getAllSingleProWithObject(Map<String, Object> data) {
        Map<String, Object> ret = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Everything but lists is kept, including nested maps and null values.
            if (!(entry.getValue() instanceof List)) {
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }

    /** The map as a JSON text, or defValue when it cannot be written. */
    public static String toJsonString(Map<String, Object> data, String defValue) {
        try {
            // Any exception while building the text gives defValue instead.
            return data == null ? defValue : new JSONObject(data).toString();
        } catch (Exception e) {
            Logger.w(TAG, "toJsonString: " + e.getMessage());
            return defValue;
        }
    }
}
