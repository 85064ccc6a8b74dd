/*
 * Reads the push component's boolean switches from the app factory's component configuration,
 * looking it up again on every call. When a property is absent, the chat room switch defaults to
 * on and the organization separation switch defaults to off.
 */
package com.nd.sdp.livepush.core.base.model;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The push component's switches, read from its configuration
 * (com.nd.sdp.component.videolivepush).
 */
public final class SmartLivePushComConfig {

    public static final String COMPONENT_ID = "com.nd.sdp.component.videolivepush";
    private static final String PROPERTY_VLC_CHATROOM_ENABLE = "vlc_chatroom_enable";
    private static final String PROPERTY_VLC_SUPPORT_ORG_QUARANTINE = "vlc_support_org_quarantine";
    private static final String IM_COMPONENT_ID = "com.nd.social.im";

    private SmartLivePushComConfig() {
    }

    private static IConfigBean config() {
        return AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
    }

    /** The chat room needs the IM component, whatever the switch says. */
    public static boolean isSmartLiveChatRoomEnable() {
        // The IM component check comes first, so without that component the configuration is not
        // read at all and the answer is false.
        return AppFactory.instance().componentExist(IM_COMPONENT_ID)
                && config().getPropertyBool(PROPERTY_VLC_CHATROOM_ENABLE, true);
    }

    public static boolean issSmartLiveSupportOrgQuarantine() {
        return config().getPropertyBool(PROPERTY_VLC_SUPPORT_ORG_QUARANTINE, false);
    }
}
