/*
 * Reuses the parent's read-only row and detail lookup, filling the value from the detail's
 * "notice" text, or "" when it is missing.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The group's notice (its detail's "notice").
 */
public class GroupSettingGroupNoticeItem extends GroupSettingGroupIntroItem {

    public GroupSettingGroupNoticeItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_notice);
        mTvText.setText(detail("notice"));
    }
}
