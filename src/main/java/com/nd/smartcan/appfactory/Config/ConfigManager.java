/*
 * Serves config beans built from the generated maps. The constructor fills in empty maps for
 * missing ones, indexes the local H5 hosts and adds an empty entry for each announced native
 * component. Lookups then wrap the stored entry's "properties" map in a new ConfigBean on each
 * call.
 */
package com.nd.smartcan.appfactory.Config;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the config beans from the maps of the generated classes: component properties
 * ("components": id -> {properties}), pages ("pages": key -> {component, page_name, properties}),
 * the environment ("app") and the local H5 hosts ("announce" -> local-h5).
 */
public class ConfigManager implements IConfigManager {

    private final Map<String, Object> mComponents;
    private final Map<String, Object> mPages;
    private final Map<String, Object> mEnvironment;
    /**
     * Host name to component id, filled only from the "local-h5" entries in the constructor.
     */
    private final Map<String, String> mHosts = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    public ConfigManager(Map<String, Object> app, Map<String, Object> components,
                         Map<String, Object> pages, Map<String, Object> announce) {
        // Null maps become empty ones, so later get() calls never meet a null map.
        mEnvironment = app != null ? app : new HashMap<String, Object>();
        mComponents = components != null ? components : new HashMap<String, Object>();
        mPages = pages != null ? pages : new HashMap<String, Object>();
        Object localH5 = announce == null ? null : announce.get("local-h5");
        if (localH5 instanceof List) {
            for (Object entry : (List<Object>) localH5) {
                Map<String, Object> item = (Map<String, Object>) entry;
                Object host = item.get("host");
                if (host instanceof String && !TextUtils.isEmpty((String) host)) {
                    mHosts.put(Uri.parse((String) host).getHost(), componentId(item.get("component")));
                }
            }
        }
        Object natives = announce == null ? null : announce.get("native");
        if (natives instanceof List) {
            // a component the app announces without properties has an empty configuration
            for (Object entry : (List<Object>) natives) {
                // Entries are added to the components map passed in, since that map is kept as is.
                // An existing entry is left untouched.
                String id = componentId(((Map<String, Object>) entry).get("component"));
                if (!mComponents.containsKey(id)) {
                    mComponents.put(id, new HashMap<String, Object>());
                }
            }
        }
    }

    /** "namespace.name" of a {namespace, name} map. */
    @SuppressWarnings("unchecked")
    public static String componentId(Object component) {
        if (!(component instanceof Map)) {
            return "";
        }
        Map<String, Object> map = (Map<String, Object>) component;
        // {namespace: "a", name: "b"} gives "a.b"; a missing key shows up as the text "null" in
        // its place.
        return map.get("namespace") + "." + map.get("name");
    }

    @SuppressWarnings("unchecked")
    private static IConfigBean bean(String id, Object entry) {
        // Null only when there is no entry or the entry is not a map. An entry without a
        // "properties" map yields a bean with no properties, so announced native components always
        // get a bean.
        if (!(entry instanceof Map)) {
            return null;
        }
        Object properties = ((Map<String, Object>) entry).get("properties");
        return new ConfigBean(id, properties instanceof Map ? (Map<String, Object>) properties
                : new HashMap<String, Object>());
    }

    @Override
    public IConfigBean getComponentConfigBean(String componentId) {
        return bean(componentId, mComponents.get(componentId));
    }

    @Override
    public IConfigBean getServiceBean(String componentId) {
        // A service bean is looked up exactly like a component bean.
        return getComponentConfigBean(componentId);
    }

    @Override
    public IConfigBean getPageConfigBean(String pageKey) {
        return bean(pageKey, mPages.get(pageKey));
    }

    @Override
    public IConfigBean getEnvironment() {
        // Wraps the stored environment map in a new bean on each call.
        return new ConfigBean("environment", mEnvironment);
    }

    @Override
    public String getComIdByHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String id = mHosts.get(Uri.parse(url).getHost());
        return id == null ? "" : id;
    }

    /** The page entries, by key. */
    public Map<String, Object> getPages() {
        // The stored map itself, not a copy.
        return mPages;
    }
}
