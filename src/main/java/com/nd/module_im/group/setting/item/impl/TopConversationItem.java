/*
 * Binds a switch to whether the group's conversation is pinned to the top. initData sets the
 * switch from the conversation's top time, and toggling the switch writes the new state back
 * through ConversationUtils.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.widget.CompoundButton;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingSwitchItem;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 置顶聊天
 */
public class TopConversationItem extends GroupSettingSwitchItem{


	public TopConversationItem(Activity activity) {
		super(activity);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void initData() {
		this.mTvLabel.setText(R.string.im_chat_recent_conversation_up_chat);

		// When the conversation does not exist yet, the label is still set but the switch keeps
		// its default state.
		IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
		if (conversation != null){
			// Any positive top time counts as pinned, and zero or a negative value counts as not
			// pinned.
			boolean isTopped = (ConversationUtils.getTopTime(conversation) > 0);
			this.mSwitch.setCheckedFromCode(isTopped);
		}

	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
		// With no conversation for this group, the toggle changes only the switch and nothing is
		// stored.
		if (conversation != null) {
			ConversationUtils.switchTopTime(conversation, checked);
		}
	}
}
