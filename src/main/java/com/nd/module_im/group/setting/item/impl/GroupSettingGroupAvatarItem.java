package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;

/**
 * The group's avatar; the page makes it operable only for a role that may edit the group's info.
 */
public class GroupSettingGroupAvatarItem extends GroupSettingTextItem {

    public GroupSettingGroupAvatarItem(Activity activity) {
        super(activity);
    }

    /**
     * Shows only the label; no value is filled in, and taps go to the empty onClick.
     */
    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_avatar);
    }
}
