package com.nd.android.sdp.extend.appbox_ui.impl;

import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The app list service for the search widget's app search, which may run before the app box
 * component has set it up: read from the component's applist_url.
 */
enum ProviderServerManager {
    INSTANCE;

    void initServiceUrl() {
        // A url that is already set is left as it is.
        if (!TextUtils.isEmpty(AppManager.getInstance().getAppListUrl())) {
            return;
        }
        IConfigManager manager = AppFactory.instance().getConfigManager();
        // With no config manager or no component config, nothing is set and the url stays empty.
        IConfigBean bean = manager == null ? null : manager.getServiceBean(AppboxComponent.APPBOX_COMPONENT_ID);
        if (bean != null) {
            // A missing applist_url property is passed as an empty string.
            AppManager.getInstance().initConfig(AppFactory.instance().getApplicationContext(),
                    bean.getProperty("applist_url", ""));
        }
    }
}
