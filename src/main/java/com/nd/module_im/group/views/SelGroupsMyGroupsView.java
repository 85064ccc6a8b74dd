package com.nd.module_im.group.views;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group picker's page of all the user's groups.
 *
 * @param per the permission the groups are picked for (no group permission service here: unused)
 */
public class SelGroupsMyGroupsView extends SelGroupsListView {

    public SelGroupsMyGroupsView(Context context, int role, String per) {
        super(context, role);
    }

    @Override
    protected List<Group> loadGroups() throws Exception {
        return MyGroups.getInstance().getAllGroupDb();
    }
}
