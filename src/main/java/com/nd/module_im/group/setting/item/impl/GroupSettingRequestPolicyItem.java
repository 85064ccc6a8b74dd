package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * How requests to join the group are handled (its detail's "request_policy").
 */
public class GroupSettingRequestPolicyItem extends GroupSettingGroupIntroItem {

    public GroupSettingRequestPolicyItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_request_policy);
        mTvText.setText(detail("request_policy"));
    }
}
