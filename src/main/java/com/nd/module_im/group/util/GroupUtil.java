package com.nd.module_im.group.util;

import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * The user's department groups.
 */
public final class GroupUtil {

    private GroupUtil() {
    }

    /**
     * @param fromCache true: the groups cached in memory; false: read from the group store
     */
    public static DepartGroupsInfo getDepartGroupsInfo(boolean fromCache) throws Exception {
        DepartGroupsInfo info = new DepartGroupsInfo();
        if (fromCache) {
            info.groups = GroupCacheManager.getInstance().getGroupByTag(GroupTag.DEPARTMENT);
        } else {
            for (Group group : MyGroups.getInstance().getAllGroupDb()) {
                if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
                    info.groups.add(group);
                }
            }
        }
        info.isLoaded = GroupInnerUtil.INSTANCE.isLoadSuccess();
        return info;
    }

    /** The group's name, with the department mark after it for a department group. */
    public static CharSequence getGroupNameWithTag(Group group) {
        String name = group.getGroupName() == null ? String.valueOf(group.getGid()) : group.getGroupName();
        if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
            return name + AppFactory.instance().getApplicationContext().getString(R.string.im_chat_group_tag_department);
        }
        return name;
    }

    /** The group's name as given (e.g. with a keyword marked), with the department mark after it for a department group. */
    public static CharSequence getGroupNameWithTag(CharSequence name, Group group) {
        if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
            return TextUtils.concat(name, AppFactory.instance().getApplicationContext().getString(R.string.im_chat_group_tag_department));
        }
        return name;
    }

    /** The department groups and whether the group list had loaded when they were read. */
    public static class DepartGroupsInfo {
        public boolean isLoaded;
        public List<Group> groups = new ArrayList<>();
    }
}
