/*
 * Opens the invitation details screen for the current group when the row is tapped.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.invitation.GroupInvitationDetailActivity;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;

/**
 * 群邀请的item
 */
public class InvitationItem extends GroupSettingLabelItem {

	public InvitationItem(Activity activity) {
		super(activity);
	}

	@Override
	protected void initData() {
		mTvLabel.setText(R.string.im_chat_group_invitation);
	}

	@Override
	public void onClick(View v) {
		// The group id is passed twice, as both the second and the third argument of start.
		GroupInvitationDetailActivity.start(mContext, mGroupId, mGroupId);
	}
}
