/*
 * Looks up the announced local light apps by namespace and name. On the first lookup it reads the
 * "local-h5" list from the generated announce map once and keeps a "namespace.name" to bean map
 * for all later calls. Malformed entries are skipped.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the local light apps announced in the app's configuration ("local-h5" entries of the
 * generated announce map), by namespace and name. The entries are read once.
 */
public final class AnnounceJsonBeanOrmDao {

    private static final String TAG = "AnnounceJsonBeanOrmDao";
    private static final String KEY_LOCAL_H5 = "local-h5";

    /**
     * Null until the first lookup; after that it is never rebuilt.
     */
    private static Map<String, AnnounceJsonBean> sBeans;

    private AnnounceJsonBeanOrmDao() {
    }

    /** The announced light app, or null when the configuration has none of that name. */
    public static AnnounceJsonBean getAnnounceJsonBean(String namespace, String name) {
        if (namespace == null || name == null) {
            return null;
        }
        // The key matches AnnounceJsonBean.getComponentId(), e.g. "a" and "b" give "a.b".
        return getBeans().get(namespace + "." + name);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, AnnounceJsonBean> getBeans() {
        if (sBeans != null) {
            return sBeans;
        }
        Map<String, AnnounceJsonBean> beans = new HashMap<String, AnnounceJsonBean>();
        // With no announce creator, or no "local-h5" list in its map, the warning below is logged
        // and the cache stays empty.
        IJsonMapCreator creator = ConfigUtils.getComponentEntries(null).get(ConfigUtils.ENTRY_ANNOUNCE);
        Map<String, Object> announce = creator == null ? null : creator.createMap();
        Object localH5 = announce == null ? null : announce.get(KEY_LOCAL_H5);
        if (localH5 instanceof List) {
            for (Object entry : (List<Object>) localH5) {
                if (!(entry instanceof Map)) {
                    continue;
                }
                Map<String, Object> item = (Map<String, Object>) entry;
                Object component = item.get("component");
                if (!(component instanceof Map)) {
                    continue;
                }
                Map<String, Object> cmp = (Map<String, Object>) component;
                AnnounceJsonBean bean = new AnnounceJsonBean(string(cmp.get("namespace")),
                        string(cmp.get("name")), string(item.get("host")), string(item.get("version")));
                // A later entry with the same id replaces the earlier one.
                beans.put(bean.getComponentId(), bean);
            }
        } else {
            Logger.w(TAG, "the configuration announces no local light app");
        }
        // Even an empty map is cached, so a missing configuration is not read again.
        sBeans = beans;
        return sBeans;
    }

    private static String string(Object value) {
        // Non-string values keep their text form, so a numeric version 2 becomes "2".
        return value == null ? null : value.toString();
    }
}
