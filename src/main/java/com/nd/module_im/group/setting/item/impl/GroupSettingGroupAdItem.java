package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The group's advertisement (its detail's "ad"), for roles that may run it.
 */
public class GroupSettingGroupAdItem extends GroupSettingGroupIntroItem {

    /**
     * Inherits the detail lookup and setOperable(false) from the introduction row.
     */
    public GroupSettingGroupAdItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_ad);
        mTvText.setText(detail("ad"));
    }
}
