/*
 * Opens the group chat from the group settings screen and then closes that screen. onClick records
 * a click event. It opens ChatActivity only when the settings screen was not started for a result
 * by ChatActivity, which avoids stacking a second chat.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 发起聊天
 */
public class StartChatItem extends GroupSettingTextItem{


	public StartChatItem(Activity activity) {
		super(activity);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void initData() {
		this.mTvLabel.setText(R.string.im_chat_start_chatting);
	}

	@Override
	public void onClick(View view) {
		EventAspect.triggerEvent("IM_group_set_2", "发起聊天");

		// This is null when the screen was not started for a result, and in that case a new chat
		// is always opened.
		ComponentName call_comp = mActivity.getCallingActivity();
		if (call_comp == null || !call_comp.getClassName().equals(ChatActivity.class.getName())){
			ActivityUtil.goChatActivity(mContext, String.valueOf(mGroupId), "", "", true);
		}

		// Finishes in both branches. When the caller was ChatActivity, finishing alone returns the
		// user to the chat that is already open.
		mActivity.finish();
	}
}
