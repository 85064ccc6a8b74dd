package com.nd.module_im.group.util;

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

    /** The department groups and whether the group list had loaded when they were read. */
    public static class DepartGroupsInfo {
        public boolean isLoaded;
        public List<Group> groups = new ArrayList<>();
    }
}
