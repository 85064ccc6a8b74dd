package com.nd.social.rbacsdk;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * The RBAC service's address: the global HTTP argument {@link #BASE_URL_KEY} that the DAOs'
 * addresses start with.
 */
public enum RBACConfigManager {
    INSTANCE;

    public static final String BASE_URL_KEY = "rbac_baseURL";

    /**
     * Sets the service address (ending with "/"); an empty one leaves the address as it is.
     */
    public void setConfig(String baseUrl) {
        // Null or empty keeps the earlier address; this cannot clear it.
        if (!TextUtils.isEmpty(baseUrl)) {
            GlobalHttpConfig.bindArgument(BASE_URL_KEY, baseUrl);
        }
    }
}
