/*
 * Holds the video live component's settings in static fields with built-in defaults, plus shared
 * constants and a lazily built image options object. Each setting getter first calls initConfig.
 * On the first such call, initConfig reads every setting at once from the component config and
 * sets isInint, so later calls return the cached values.
 */
package com.nd.sdp.live.core.base.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Description
 * 直播组件配置，首次读取时才从组件配置中加载
 */
public final class SmartLiveComConfig {

    public static final String PROPERTY_VLC_MENU_VISIBLE = "vlc_menu_visible";
    public static final String PROPERTY_VLC_SUPPORT_APPLY = "vlc_support_apply";
    public static final String PROPERTY_VLC_SUPPORT_ORG_QUARANTINE = "vlc_support_org_quarantine";
    public static final String PROPERTY_VLC_REWARD = "vlc_android_reward_enable";

    public static final String PROPERTY_VLC_SERVER_VERSION = "component_version";
    public static String sSmartLiveServerVersion = "v1.0";

    /**
     * Once true, initConfig returns at once. The field is public and non-final, so setting it back
     * to false makes the next setting getter reread every property.
     */
    public static boolean isInint = false;
    public static final String PROPERTY_VLC_VISITOR_NICKNAME_PREFIX = "vlc_visitor_nickname_prefix";

    private static DisplayImageOptions defaultLiveBannerOptions;
    private static final String PROPERTY_VLC_MESSAGE_COUNT_LIMIT = "vlc_chatroom_message_count_limit";
    private static final String PROPERTY_VLC_MAX_TEXT_NUMBER = "vlc_max_text_number";
    private static final String PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL = "vlc_chatroom_member_account_interval";
    private static final String PROPERTY_VLC_DEBUG = "vlc_debug";
    private static final String PROPERTY_VLC_CHATROOM_ENABLE = "vlc_chatroom_enable";
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    /**
     *  直播过期的时长
     */
    public static final long LIVE_VALIDITY_DURING = 24 * 3600000L;

    public SmartLiveComConfig() {
    }

    public static final int PAGE_LIMIT=10;

    /**
     * Built on the first call and reused afterwards, so the context only matters for that first
     * call. The same placeholder drawable is shown while loading, for an empty URI, and on
     * failure. Images are scaled exactly and cached on disk, not in memory.
     */
    public static DisplayImageOptions getDefaultLiveOptions(Context context) {
        if (defaultLiveBannerOptions == null) {
            Drawable placeDrawable = context.getResources().getDrawable(R.drawable.live_host_picture_default);
            defaultLiveBannerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeDrawable) // resource or drawable
                    .showImageForEmptyUri(placeDrawable) // resource or drawable
                    .showImageOnFail(placeDrawable) // resource or drawable
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .resetViewBeforeLoading(false)// default
                    .cacheInMemory(false)// default
                    .cacheOnDisk(true).build();
        }

        return defaultLiveBannerOptions;
    }

    public static final int APPLY_PLAY_IMGET_MAX_SELECT = 5;
    /**
     * 聊天室最大输入的字符数20
     */
    private static int sSmartLiveChatMaxInput

            = 20;
    private static int sSmartLiveChatMessageLimit = 800;
    /**
     * 是否是debug模式
     */
    private static boolean sSmartLiveDebug = false;

    private static boolean sSmartLiveChatRoomEnable = true;

    /**
     * 间隔两分钟：获取聊天室的人员数量
     */
    private static int sSmartLiveMemberAccountRequestInterval = 2 * 60 * 1000;
    /**
     * 最小间隔获取聊天室人员数量
     */
    private static int sMinSmartLiveMemberAccountRequestInterval = 1 * 60 * 1000;


    /**
     * 调用这个函数后，要被开关控制的变量就读到正确得值了。
     */
    private static void initConfig() {
        // Reads the config bean registered under the video live component id. Each fallback equals
        // the field's initial value, except the member-count interval.
        if (!isInint) {
            IConfigBean config = AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.sdp.component.videolive");
            sSmartLiveChatMaxInput = config.getPropertyInt(PROPERTY_VLC_MAX_TEXT_NUMBER, 20);
            sSmartLiveChatMessageLimit = config.getPropertyInt(PROPERTY_VLC_MESSAGE_COUNT_LIMIT, 800);
            // When the property is absent, the fallback is the 60,000 ms minimum, not the 120,000
            // ms initial value. A configured 30,000 is raised to 60,000 by the check below, while
            // 180,000 is kept.
            sSmartLiveMemberAccountRequestInterval = config.getPropertyInt(PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL, sMinSmartLiveMemberAccountRequestInterval);
            if (sSmartLiveMemberAccountRequestInterval < sMinSmartLiveMemberAccountRequestInterval) {
                sSmartLiveMemberAccountRequestInterval = sMinSmartLiveMemberAccountRequestInterval;
            }

            sShareEnable = config.getPropertyBool(PROPERTY_VLC_SHARE_ENABLE, false);

            sSmartLiveVisitorNicknamePrefix = config.getProperty(PROPERTY_VLC_VISITOR_NICKNAME_PREFIX, "");

            sSmartLiveDebug = config.getPropertyBool(PROPERTY_VLC_DEBUG, false);

            sSmartLiveChatRoomEnable = config.getPropertyBool(PROPERTY_VLC_CHATROOM_ENABLE, true);

            sSmartLiveSupportApply = config.getPropertyBool(PROPERTY_VLC_SUPPORT_APPLY, true);

            // This must come after the chat room switch is read so that a missing IM component
            // overrides a configured true.
            if (!SmartLiveSDPManager.checkIM()) {//如果IM组件没有引入，那么聊天功能就是不能用的。无需考虑开关.
                sSmartLiveChatRoomEnable = false;
            }
            sSmartLiveSupportOrgQuarantine = config.getPropertyBool(PROPERTY_VLC_SUPPORT_ORG_QUARANTINE, false);
            sSmartLiveMenuVisible = config.getPropertyBool(PROPERTY_VLC_MENU_VISIBLE, true);
            sSmartLiveReward = config.getPropertyBool(PROPERTY_VLC_REWARD, true);
            // Set only after every field has been assigned. If any read above throws, the flag
            // stays false and the next getter retries the whole read.
            isInint=true;
        }
    }

    /**
     * Get最大可输入得字符数
     */
    public static int getSmartLiveChatMaxInput() {
        initConfig();
        return sSmartLiveChatMaxInput;
    }

    public static int getSmartliveChatMessageLimit() {
        initConfig();
        return sSmartLiveChatMessageLimit;
    }


    /**
     * 获取聊天室在线成员的获取时间间隔
     */
    public static int getsSmartLiveMemberAccountRequestInterval() {
        // Always at least 60,000 ms once the config has been read.
        initConfig();
        return sSmartLiveMemberAccountRequestInterval;
    }

    /**
     * Get是否是debug模式
     */
    public static boolean isSmartLiveDebug() {
        initConfig();
        return sSmartLiveDebug;
    }

    /**
     * 判断聊天室开关是否开启
     */
    public static boolean isSmartLiveChatRoomEnable() {
        // Returns false whenever SmartLiveSDPManager.checkIM() fails, whatever the config says.
        initConfig();
        return sSmartLiveChatRoomEnable;
    }

    private static final String PROPERTY_VLC_SHARE_ENABLE = "vlc_share_enable";
    private static boolean sShareEnable = false;

    public static boolean issShareEnable() {
        initConfig();
        return sShareEnable;
    }

    private static String sSmartLiveVisitorNicknamePrefix = "";

    /**
     * Returns an empty string when the property is not set.
     */
    public static String getsSmartLiveVisitorNicknamePrefix() {
        initConfig();
        return sSmartLiveVisitorNicknamePrefix;
    }

    private static boolean sSmartLiveSupportOrgQuarantine = false;


    public static boolean issSmartLiveSupportOrgQuarantine() {
        initConfig();
        return sSmartLiveSupportOrgQuarantine;
    }

    private static boolean sSmartLiveSupportApply = true;

    public static boolean issSmartLiveSupportApply() {
        initConfig();
        return sSmartLiveSupportApply;
    }

    private static boolean sSmartLiveMenuVisible = true;

    public static boolean issSmartLiveMenuVisible() {
        initConfig();
        return sSmartLiveMenuVisible;
    }

    private static boolean sSmartLiveReward = true;

    public static boolean isSmartLiveReward() {
        initConfig();
        return sSmartLiveReward;
    }

}
