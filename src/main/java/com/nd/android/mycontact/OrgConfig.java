/*
 * Answers organisation-tree display questions through static getters. Each getter asks an optional
 * IOrgConfigProvider installed with setProvider, and falls back to a fixed default while none is
 * set. Those defaults are true except for isVOrgOrgMergeShow and isOrgUserCellClickSupportConfig,
 * which default to false. isShowUserCount ignores the provider and reads the page configuration
 * instead, and the two config-name getters return constants.
 */
package com.nd.android.mycontact;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.HashMap;
import java.util.Map;

public final class OrgConfig {
    /**
     * Stays null until setProvider is called. Each getter checks it on every call, so a provider
     * installed later applies to all later lookups.
     */
    private static IOrgConfigProvider sProvider;

    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/org_tree";

    public OrgConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isOrgCodeVisible() {
        return null != sProvider ? sProvider.isOrgCodeVisible() : true;
    }

    public static boolean isRootUserVisible() {
        return null != sProvider ? sProvider.isRootUserVisible() : true;
    }

    public static boolean isVOrgOrgMergeShow() {
        return null != sProvider ? sProvider.isVOrgOrgMergeShow() : false;
    }

    public static boolean isSupportVOrg() {
        return null != sProvider ? sProvider.isSupportVOrg() : true;
    }

    public static boolean isOrgUserNameNeedRealName() {
        return null != sProvider ? sProvider.isOrgUserNameNeedRealName() : true;
    }

    public static boolean isOrgUserCellClickSupportConfig() {
        return null != sProvider ? sProvider.isOrgUserCellClickSupportConfig() : false;
    }

    public static Map<String, String> getUserInfoConfigParam() {
        // With no provider, a new empty map is returned on each call, so changes the caller makes
        // to it are not kept anywhere.
        return null != sProvider ? sProvider.getUserInfoConfigParam() : new HashMap<String, String>();
    }

    public static boolean isSupportIncrement() {
        return null != sProvider ? sProvider.isSupportIncrement() : true;
    }

    /**
     * Constant; unlike the flag getters, these names never depend on the provider.
     */
    public static String getOrgTreeConfigName() {
        return "A02";
    }

    public static String getOrgTreeConfigSearchName() {
        return "A03";
    }

    public static boolean isShowUserCount() {
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean(PAGE_CHAT_ID);
        // Falls back to true when the page has no config bean; true is also the fallback passed
        // for a missing property.
        return null == configBean ? true : configBean.getPropertyBool("im_org_node_show_count_config", true);
    }

    public static void setProvider(IOrgConfigProvider sProvider) {
        OrgConfig.sProvider = sProvider;
    }
}
