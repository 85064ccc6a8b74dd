package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * A group's detail (group_detail?gid=): opens GroupDetailActivity; a gid that is no number gives 0,
 * a group the user does not have.
 */
public class CompPage_GroupDetail extends CompPage_Base {

    private static final String PAGE_GROUP_DETAIL = "group_detail";
    private static final String KEY_GID = "gid";

    @Override
    public String getPageName() {
        return PAGE_GROUP_DETAIL;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        Map<String, String> params = postcard.getParam();
        long gid = 0;
        if (params != null && params.get(KEY_GID) != null) {
            try {
                gid = Long.parseLong(params.get(KEY_GID));
            } catch (NumberFormatException e) {
                gid = 0;
            }
        }
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(GroupDetailActivity.KEY_GID, gid);
        return new PageWrapper(GroupDetailActivity.class.getName(), intent);
    }
}
