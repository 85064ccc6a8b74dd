package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.fragment.RecentContactFragment;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The recent conversations (chat_list), the main page's IM tab: a fragment.
 */
public class CompPage_ChatList extends CompPage_Base {

    private static final String PAGE_CHAT_LIST = "chat_list";
    /**
     * The address under which the chat list's page properties are read.
     */
    private static final String PAGE_CHAT_LIST_URI = "cmp://com.nd.social.im/chat_list";

    /** Whether the file assistant shows among the conversations and friends (page property im_aide_visable). */
    public static boolean isFileAideVisible() {
        // False when the property is not configured.
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_URI, "im_aide_visable", false);
    }

    /** Whether the department groups' conversations fold into one community row (page property im_community_enabled). */
    public static boolean isCommunityEnabled() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_URI, "im_community_enabled", false);
    }

    /**
     * The page that tells how to keep the app running in the background on this phone (page
     * property im_keep_alive_url; {brand}, {type} and {version} stand for the phone's); null when
     * not set.
     */
    public static String getImKeepAliveUrl() {
        PageUri keepAlive = IMComConfig.getPageProperty(PAGE_CHAT_LIST_URI, "im_keep_alive_url");
        // Null when the property is missing. Otherwise it is the configured page's URL as given.
        return keepAlive == null ? null : keepAlive.getPageUrl();
    }

    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        // The postcard's parameters are ignored. The fragment gets an empty intent.
        return new PageWrapper(RecentContactFragment.class.getName(), new Intent());
    }
}
