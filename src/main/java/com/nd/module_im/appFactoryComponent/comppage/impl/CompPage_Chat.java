package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The chat with a user (chat?uri={uid}); chat?uri={gid}&amp;isGroup=true for a group.
 */
public class CompPage_Chat extends CompPage_Base {

    private static final String PAGE_CHAT = "chat";
    /**
     * The full address under which the chat page's properties are configured. The static getters
     * below read it.
     */
    private static final String PAGE_CHAT_KEY = "cmp://com.nd.social.im/chat";
    private static final String PARAM_URI = "uri";
    private static final String PARAM_IS_GROUP = "isGroup";

    @Override
    public String getPageName() {
        return PAGE_CHAT;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        // With no parameters the uri is null, and the chat is opened with a null uri.
        String uri = postcard.getParam() == null ? null : postcard.getParam().get(PARAM_URI);
        // Only the exact lowercase "true" marks a group. "True" or "1" opens a one-to-one chat.
        boolean isGroup = postcard.getParam() != null && "true".equals(postcard.getParam().get(PARAM_IS_GROUP));
        return new PageWrapper(ChatActivity.class.getName(), ChatActivity.getIntent(context, uri, null, null, isGroup));
    }

    /** The chat kinds that may not be pinned (page property im_top_property). */
    public static String getTopUnables() {
        return IMComConfig.getGroupProperty(PAGE_CHAT_KEY, "im_top_property", "im_top_property_unable_item");
    }

    /** The chat kinds that may not be set to no-disturb (page property im_no_disturb_property). */
    public static String getDisturbUnables() {
        return IMComConfig.getGroupProperty(PAGE_CHAT_KEY, "im_no_disturb_property", "im_no_disturb_property_unable_item");
    }

    /** The chat kinds whose unread count shows as a dot (page property im_unread_count_in_point_property). */
    public static String getUnreadInPoints() {
        return IMComConfig.getGroupProperty(PAGE_CHAT_KEY, "im_unread_count_in_point_property", "im_unread_count_in_point_property_item");
    }

    /** Whether the chat page shows the add or remove friend button (page property im_visible_add_or_remove_friend_btn). */
    public static boolean isVisibleAddFriendBtn() {
        IConfigBean bean = IMComConfig.getPageConfigBean(PAGE_CHAT_KEY);
        // With no config for the chat page the button is shown. A missing property also defaults
        // to shown.
        return bean == null || bean.getPropertyBool("im_visible_add_or_remove_friend_btn", true);
    }
}
