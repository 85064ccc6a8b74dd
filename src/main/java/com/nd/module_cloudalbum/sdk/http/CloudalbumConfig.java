package com.nd.module_cloudalbum.sdk.http;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Where the album service is: its base URL comes from the app's settings (the GlobalHttpConfig
 * argument "CloudalbumBaseUrl"); uploads go to the content service under the album's service
 * name.
 */
public enum CloudalbumConfig {
    INSTANCE;

    public static final String BASE_URL_KEY = "CloudalbumBaseUrl";
    /**
     * Service name used for uploads to the content service.
     */
    private static final String CS_SERVER_NAME = "cloudalbum";

    /**
     * @return the base URL without a trailing slash, or "" when the settings name none
     */
    public String getBaseUrl() {
        // Read on every call, so a change to the setting takes effect on the next request.
        Object baseUrl = GlobalHttpConfig.getArgument(BASE_URL_KEY);
        if (baseUrl == null) {
            // With no setting, "" is returned, and the URLs built from it become relative paths.
            return "";
        }
        String url = String.valueOf(baseUrl);
        // Removes one trailing slash, e.g. "base/api/" gives "base/api", so paths joined with
        // "/owners/" get no double slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getCsServerName() {
        return CS_SERVER_NAME;
    }
}
