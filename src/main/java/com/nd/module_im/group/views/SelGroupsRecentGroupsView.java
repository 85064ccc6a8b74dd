package com.nd.module_im.group.views;

import android.content.Context;

import com.nd.module_im.group.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The group picker's page of the groups chatted in lately (the user's group conversations, newest
 * first); the page tells the picker the groups it shows.
 */
public class SelGroupsRecentGroupsView extends SelGroupsListView {

    /** Told the groups the page shows (none: the picker turns to all groups). */
    public interface OnGroupRecentDataCallback {
        void onGroupDataCallback(List<GroupBean> data);
    }

    private OnGroupRecentDataCallback mCallback;

    public SelGroupsRecentGroupsView(Context context, int role, String per) {
        super(context, role);
    }

    public void setOnGroupRecentDataCallback(OnGroupRecentDataCallback callback) {
        mCallback = callback;
    }

    @Override
    protected List<Group> loadGroups() {
        List<Group> groups = new ArrayList<>();
        for (IConversation conversation : _IMManager.instance.getAllConversations()) {
            if (conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
                Group group = MyGroups.getInstance().getGroupByConversationId(conversation.getConversationId());
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    protected void onGroupsShown(List<GroupBean> beans) {
        if (mCallback != null) {
            mCallback.onGroupDataCallback(beans);
        }
    }
}
