/*
 * Maps the page name friend_list to a wrapper that starts FriendListActivity and ignores any URI
 * parameters; since getPage never gives null, IMComponent shows it through the base component.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.friend.FriendListActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The user's friends (friend_list): opens FriendListActivity.
 */
public class CompPage_FriendList extends CompPage_Base {

    private static final String PAGE_FRIEND_LIST = "friend_list";

    @Override
    public String getPageName() {
        return PAGE_FRIEND_LIST;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        return new PageWrapper(FriendListActivity.class.getName(), new Intent(context, FriendListActivity.class));
    }
}
