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
    private static final String PROPERTY_ERP_CLAIM_ENABLE = "erp_claim_enable";

    // set by CloudalbumComponent.afterInit from the component's properties
    private static volatile boolean sPortraitEnable;
    /**
     * Selfie checking stays on until the component turns it off; the other flags start off.
     */
    private static volatile boolean sSelfiesCheckEnable = true;
    private static volatile boolean sWebpEnable;
    private static volatile boolean sSensitiveEnable;
    private static volatile String sSensitiveHighlightColor;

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
     * @return the environment the sync data of org albums is kept under: the app's id
     */
    public static String getRootPath() {
        // Returns the same value as getAppId, so the two keys always agree.
        return getAppId();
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
        // Either the config manager or the component's config bean can be missing, and both cases
        // read as disabled.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager == null ? null : configManager.getComponentConfigBean(COMPONENT_ID);
        return configBean != null && configBean.getPropertyBool(PROPERTY_SPECIAL_CATEGORY_ENABLE, false);
    }

    /**
     * @return whether the selfie task's ERP points can be claimed from the album home (component
     * property "erp_claim_enable", off by default)
     */
    public static boolean isErpClaimEnabled() {
        // This is the same lookup as isSpecialCategoryEnabled. It is read on each call and nothing
        // is cached here.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager == null ? null : configManager.getComponentConfigBean(COMPONENT_ID);
        return configBean != null && configBean.getPropertyBool(PROPERTY_ERP_CLAIM_ENABLE, false);
    }

    /**
     * @return the scope the pilot album data of the device is kept under: the signed-in user
     */
    public static String getDataScope() {
        // Pilot data is therefore kept apart per signed-in user on the same device.
        return AccountUtil.getCurrentUid();
    }

    /**
     * The fields are volatile so that a value set on one thread is seen on the others.
     */
    public static void setPortraitEnable(boolean enable) {
        sPortraitEnable = enable;
    }

    public static void setSelfiesCheckEnable(boolean enable) {
        sSelfiesCheckEnable = enable;
    }

    public static void setWebpEnable(boolean enable) {
        sWebpEnable = enable;
    }

    public static void setSensitiveEnable(boolean enable) {
        sSensitiveEnable = enable;
    }

    public static void setSensitiveHighlightColor(String color) {
        sSensitiveHighlightColor = color;
    }
}
