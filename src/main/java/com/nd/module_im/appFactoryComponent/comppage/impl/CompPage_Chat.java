package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The chat with a user (chat?uri={uid}); chat?uri={gid}&amp;isGroup=true for a group.
 */
public class CompPage_Chat extends CompPage_Base {

    private static final String PAGE_CHAT = "chat";
    private static final String PARAM_URI = "uri";
    private static final String PARAM_IS_GROUP = "isGroup";

    @Override
    public String getPageName() {
        return PAGE_CHAT;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        String uri = postcard.getParam() == null ? null : postcard.getParam().get(PARAM_URI);
        boolean isGroup = postcard.getParam() != null && "true".equals(postcard.getParam().get(PARAM_IS_GROUP));
        return new PageWrapper(ChatActivity.class.getName(), ChatActivity.getIntent(context, uri, null, null, isGroup));
    }
}
