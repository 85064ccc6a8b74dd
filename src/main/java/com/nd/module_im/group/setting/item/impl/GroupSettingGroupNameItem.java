package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group's name; the page makes it operable only for a role that may edit the group's info.
 */
public class GroupSettingGroupNameItem extends GroupSettingTextItem {

    public GroupSettingGroupNameItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_name);
        // Read from the local group when the view is built; a missing group shows an empty name.
        Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
        mTvText.setText(group == null ? "" : group.getGroupName());
    }
}
