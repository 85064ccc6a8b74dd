/*
 * Lazily loads the inviting component's settings from the AppFactory config manager and exposes
 * them through static getters. Each public accessor first calls prepare. prepare fetches the
 * single-property map once, and it fetches the server and download base URLs from the service bean
 * again on each call while they are still null or empty. The API_ constants are relative paths,
 * and several end with a query key such as lang= or cache_time= that expects a value appended.
 */
package com.nd.sdp.android.invitsdk.config;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.util.HashMap;

public class InviteConfig {

    public final static String COMPONENT_ID = "com.nd.sdp.inviting.nd-inviting-component";

    private static String BASE_URL = "";
    private static String DOWNLOAD_URL = "";

    public final static String HOST_SERVER_URL_KEY = "serverNet";
    public final static String HOST_SHARE_URL_KEY = "downloadNet";
    public final static String API_CHECK = "invition/check";
    public final static String API_CONFIG = "config/app?lang=";
    public final static String API_INVITE_CODE = "invition/{user_id}/code";
    public final static String API_VERIFY = "invition/verify";
    public final static String API_REWARD_LIST = "reward";
    public final static String API_STATISTICS = "statistics/invition";
    public final static String API_CONFIG_REWARD = "config/reward";
    public final static String API_STATISTICS_ISNEW = "statistics/new_reward?cache_time=";
    public final static String API_SHORT = "inviting/url?os=android&type=copy_link&url=";

    public static final String PROPERTY_SHARE_OPEN_QR = "openShareQR";
    public static final String PROPERTY_SHARE_OPEN_COPY = "openCopyURL";
    public static final String PROPERTY_SHARE_APP = "shareApp";
    public static final String PROPERTY_SHARE_WEB_URL = "shareJumpWebURL";

    public final static String KEY_PAGE_LIMIT = "limit";
    public final static String KEY_PAGE_OFFSET = "offset";
    /**
     * Paging query with ${offset} and ${limit} placeholders, whose names match KEY_PAGE_OFFSET and
     * KEY_PAGE_LIMIT.
     */
    public final static String PAGER_SUFFIX = "?$count=true&$offset=${offset}&$limit=${limit}";

    /**
     * Null until the first prepare, then never null again, falling back to an empty map when no
     * config is available.
     */
    private static HashMap<String, String> sProperties;

    public static void setProperty(String key, String value) {
        prepare();
        sProperties.put(key, value);
    }

    public static String getProperty(String key) {
        prepare();
        return sProperties.get(key);
    }

    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        prepare();
        // Boolean.valueOf is true only for "true" in any case, so "yes" yields false rather than
        // defaultValue; only null or empty text gives the default.
        String value = getProperty(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Boolean.valueOf(value);
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    public static String getDownloadUrl() {
        prepare();
        return DOWNLOAD_URL;
    }

    public static String getBaseUrl() {
        prepare();
        return BASE_URL;
    }

    // 获取服务寻址词条
    private static String getServerUrl(String key) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager != null) {
            IConfigBean config = manager.getServiceBean(COMPONENT_ID);
            if (config != null) {
                // A trailing slash is added so relative API paths can be appended directly, e.g.
                // "host/api" becomes "host/api/"; a missing value comes back as null unchanged.
                String serviceUrl = config.getProperty(key, null);
                if (!TextUtils.isEmpty(serviceUrl)) {
                    if (!serviceUrl.endsWith("/"))
                        serviceUrl = serviceUrl + '/';
                }
                return serviceUrl;
            } else {
                Log.e("InvitingComponent", "Can not find the key:" + key);
            }
        }
        // Reached when there is no config manager or the service bean is missing.
        return "";
    }

    private static void prepare() {
        // Loaded once; later calls reuse the same map.
        if (sProperties == null) {
            IConfigManager manager = AppFactory.instance().getConfigManager();
            if (manager != null) {
                IConfigBean config = manager.getComponentConfigBean(COMPONENT_ID);
                if (config != null) {
                    sProperties = config.getAllSingleProperty();
                }
            }
            if (sProperties == null) {
                sProperties = new HashMap<>(0);
            }
        }
        // Retried on each call while empty, so a URL missing at first is picked up once the
        // service config provides it.
        if (BASE_URL == null || BASE_URL.length() == 0) {
            BASE_URL = getServerUrl(HOST_SERVER_URL_KEY);
        }
        if (DOWNLOAD_URL == null || DOWNLOAD_URL.length() == 0) {
            DOWNLOAD_URL = getServerUrl(HOST_SHARE_URL_KEY);
        }
    }

}
