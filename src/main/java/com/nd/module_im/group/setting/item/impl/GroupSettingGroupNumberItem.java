/*
 * Shows the group's number from the locally cached group; the row is read-only.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group's number (its gid when it has none).
 */
public class GroupSettingGroupNumberItem extends GroupSettingTextItem {

    public GroupSettingGroupNumberItem(Activity activity) {
        super(activity);
        // Set before createView so that initView shows no arrow and attaches no tap handler.
        setOperable(false);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_number);
        Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
        // Falls back to the gid as text (for example 1001) when the group is not cached or has no
        // number.
        mTvText.setText(group == null || group.getGroupNumber() == null ? String.valueOf(mGroupId) : group.getGroupNumber());
    }
}
