/*
 * Shows the name of the user's role as given by the settings page; read-only.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;

/**
 * The user's role in the group, by its name.
 */
public class GroupSettingGroupRoleItem extends GroupSettingTextItem {

    public GroupSettingGroupRoleItem(Activity activity) {
        super(activity);
        // Set before createView so that initView leaves out the arrow and the tap handler.
        setOperable(false);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_role);
        // Empty when the page gave no role or the role has no name.
        mTvText.setText(mRoleInfo == null || mRoleInfo.getName() == null ? "" : mRoleInfo.getName());
    }
}
