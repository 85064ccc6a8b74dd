package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingNormalActivity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * A group's detail (group_detail?gid=), the group's settings page (a group avatar's tap opens it,
 * logged as the group settings): a department group's is GroupSettingDepartmentActivity, any other
 * group's GroupSettingNormalActivity. A gid that is no number gives 0, a group the user does not
 * have.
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
        // A missing gid stays 0.
        long gid = 0;
        if (params != null && params.get(KEY_GID) != null) {
            try {
                // For example "123" gives 123, while "abc" or "" throws and gives 0.
                gid = Long.parseLong(params.get(KEY_GID));
            } catch (NumberFormatException e) {
                gid = 0;
            }
        }
        // Only local groups are looked up. A group not found, gid 0 included, opens the normal
        // settings page.
        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        Class<?> page = group != null && group.getTag() == GroupTag.DEPARTMENT.getValue()
                ? GroupSettingDepartmentActivity.class : GroupSettingNormalActivity.class;
        Intent intent = new Intent(context, page);
        // The gid is passed even when no local group matched.
        intent.putExtra(GroupSettingBaseActivity.KEY_GROUP_ID, gid);
        return new PageWrapper(page.getName(), intent);
    }

    /** How users come into a group: page property im_group_join_type ("invitation": by invitation). */
    public static JoinGroupStrategy getJoinGroupStrategy() {
        IConfigBean bean = IMComConfig.getPageConfigBean("cmp://com.nd.social.im/group_detail");
        // No config or no property gives "", which means Direct. Only the exact "invitation" gives
        // ByInvitation.
        String type = bean == null ? "" : bean.getProperty("im_group_join_type", "");
        return "invitation".equals(type) ? JoinGroupStrategy.ByInvitation : JoinGroupStrategy.Direct;
    }
}
