/*
 * A tap looks up the cached group and sends a plain-text share through the system chooser. The
 * text formats the group's name with its number, falling back to the gid.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Shares the group's name and number as text through the system's share chooser.
 */
public class GroupSettingGroupShareItem extends GroupSettingLabelItem {

    public GroupSettingGroupShareItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_share);
    }

    @Override
    public void onClick(View v) {
        Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
        // If the group is not cached locally, the row shows a toast and shares nothing.
        if (group == null) {
            toast(R.string.im_chat_not_found_group_detail);
            return;
        }
        // ACTION_SEND with type text/plain lets any app that accepts plain text appear in the
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.im_chat_group_setting_share_text,
                group.getGroupName(), group.getGroupNumber() == null ? String.valueOf(mGroupId) : group.getGroupNumber()));
        mActivity.startActivity(Intent.createChooser(intent, mContext.getString(R.string.im_chat_group_setting_share)));
    }
}
