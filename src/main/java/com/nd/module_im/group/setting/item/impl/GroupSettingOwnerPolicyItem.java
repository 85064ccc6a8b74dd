package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * What the owner allows the members (the group detail's "owner_policy").
 */
public class GroupSettingOwnerPolicyItem extends GroupSettingGroupIntroItem {

    public GroupSettingOwnerPolicyItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_owner_policy);
        mTvText.setText(detail("owner_policy"));
    }
}
