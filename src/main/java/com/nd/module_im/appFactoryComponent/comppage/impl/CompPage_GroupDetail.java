package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingRecommendActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * A group's detail (group_detail?gid=), the group's settings page (a group avatar's tap opens it,
 * logged as the group settings): GroupSettingRecommendActivity, the settings page whose rows are
 * all in the build. A gid that is no number gives 0, a group the user does not have.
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
        Intent intent = new Intent(context, GroupSettingRecommendActivity.class);
        intent.putExtra(GroupSettingBaseActivity.KEY_GROUP_ID, gid);
        return new PageWrapper(GroupSettingRecommendActivity.class.getName(), intent);
    }
}
