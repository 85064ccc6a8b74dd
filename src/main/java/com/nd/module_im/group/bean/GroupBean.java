package com.nd.module_im.group.bean;

import nd.sdp.android.im.sdk.group.Group;

/**
 * A group of the group picker's lists, and whether the user may pick it (the user has the role the
 * picker asks for).
 */
public class GroupBean {

    private final Group mGroup;
    /**
     * False: the group is listed but cannot be picked.
     */
    private final boolean mCheckable;

    public GroupBean(Group group, boolean checkable) {
        mGroup = group;
        mCheckable = checkable;
    }

    public Group getGroup() {
        return mGroup;
    }

    /**
     * The gid as text, the form SelGroupsParam keys selections by; 1001 becomes "1001".
     */
    public String getGid() {
        return String.valueOf(mGroup.getGid());
    }

    public boolean isCheckable() {
        return mCheckable;
    }
}
