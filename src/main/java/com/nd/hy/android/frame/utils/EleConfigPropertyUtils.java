package com.nd.hy.android.frame.utils;

import android.text.TextUtils;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The e-learning servers' settings: a server's value (e.g. its "host") is read from the group of
 * the server's name, in the app's environment first, then in the properties of the e-learning
 * configs component; "" when neither has it.
 */
public final class EleConfigPropertyUtils {

    private EleConfigPropertyUtils() {
    }

    public static String getServerHost(String serverName, String key) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        // Without a config manager every server value is "".
        if (manager == null) {
            return "";
        }
        String value = read(manager.getEnvironment(), serverName, key);
        // An empty environment value falls through to the component.
        if (TextUtils.isEmpty(value)) {
            value = read(manager.getComponentConfigBean(ElearningConfigs.CONFIGS_COMPONENT_ID), serverName, key);
        }
        // Never null.
        return value;
    }

    private static String read(IConfigBean bean, String serverName, String key) {
        String value = bean == null ? null : bean.getGroupProperty(serverName, key);
        return value == null ? "" : value;
    }
}
