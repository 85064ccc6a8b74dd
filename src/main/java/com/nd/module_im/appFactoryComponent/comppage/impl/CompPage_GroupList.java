/*
 * Maps the page name group_list to a wrapper that starts GroupListActivity and ignores any URI
 * parameters; since getPage never gives null, IMComponent shows it through the base component.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.activity.GroupListActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The user's groups (group_list): opens GroupListActivity.
 */
public class CompPage_GroupList extends CompPage_Base {

    private static final String PAGE_GROUP_LIST = "group_list";

    @Override
    public String getPageName() {
        return PAGE_GROUP_LIST;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        return new PageWrapper(GroupListActivity.class.getName(), new Intent(context, GroupListActivity.class));
    }
}
