/*
 * Opens the list of images sent in this group's chat when the row is tapped, after looking up the
 * group conversation by the group id as a string.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;
import com.nd.module_im.im.chatImage.ChatImageListUtil;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 群聊天图片列表的item
 */
public class ChatImageItem extends GroupSettingLabelItem {
	public ChatImageItem(Activity activity) {
		super(activity);
	}

	@Override
	protected void initData() {
		mTvLabel.setText(R.string.im_chat_image_list_title);
	}

	@Override
	public void onClick(View v) {
		IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
		// With no conversation for this group the click does nothing; otherwise the list starts
		// with that conversation's id and the argument 0.
		if (conversation != null) {
			ChatImageListUtil.startChatImageListGroup(mContext, conversation.getConversationId(), 0);
		}
	}
}
