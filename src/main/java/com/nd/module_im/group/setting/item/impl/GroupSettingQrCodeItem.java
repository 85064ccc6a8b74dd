package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The group's QR code content: the group's number (its detail's "qrcode" when it has one).
 */
public class GroupSettingQrCodeItem extends GroupSettingGroupIntroItem {

    public GroupSettingQrCodeItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_qrcode);
        String code = detail("qrcode");
        mTvText.setText(code.isEmpty() ? String.valueOf(mGroupId) : code);
    }
}
