package com.nd.module_cloudalbum.sdk.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * Settings of the album component.
 */
public final class CloudalbumAppUtil {
    private static final String COMPONENT_ID = "com.nd.social.cloudalbum";
    private static final String PROPERTY_SPECIAL_CATEGORY_ENABLE = "special_category_enable";

    private CloudalbumAppUtil() {
    }

    /**
     * @return the app's id in the environment (G_app_app "appid"), with which the sync data of
     * org albums is kept
     */
    public static String getAppId() {
        return AppFactory.instance().getEnvironment("appid");
    }

    /**
     * @return the name of the pictures folder the album saves photos into
     */
    public static String getAlbumDirName() {
        return "cloudalbum";
    }

    public static Context getAppContext() {
        return AppFactory.instance().getApplicationContext();
    }

    /**
     * @return whether the albums of the special category are listed (component property
     * "special_category_enable", off by default)
     */
    public static boolean isSpecialCategoryEnabled() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager == null ? null : configManager.getComponentConfigBean(COMPONENT_ID);
        return configBean != null && configBean.getPropertyBool(PROPERTY_SPECIAL_CATEGORY_ENABLE, false);
    }
}
