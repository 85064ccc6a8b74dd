/*
 * Reuses the parent's read-only row, filling the value from the detail's "tags" entry through
 * String.valueOf; a non-text value shows its string form.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The group's tags (its detail's "tags").
 */
public class GroupSettingGroupTagItem extends GroupSettingGroupIntroItem {

    public GroupSettingGroupTagItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_tag);
        mTvText.setText(detail("tags"));
    }
}
