/*
 * Shows whether the group's conversation is set to no-disturb and lets the switch change that
 * setting.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.widget.CompoundButton;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingSwitchItem;
import com.nd.module_im.im.util.ConversationSwitchHelper;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * No-disturb for the group's conversation: shows the IM's setting and the switch sets it.
 */
public class GroupSettingAdItem extends GroupSettingSwitchItem {

    public GroupSettingAdItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_no_disturb);
        // setCheckedFromCode shows the stored state without firing onCheckedChanged, so it is not
        // written straight back.
        mSwitch.setCheckedFromCode(ConversationSwitchHelper.isConversationNoDisturb(mGroupId));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Looks up the conversation by the group id as text; if it or the NoDisturb business is
        // missing, the change is dropped while the switch keeps its new position.
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        if (conversation != null && noDisturb != null) {
            // The setting is keyed by the conversation id, not the group id.
            noDisturb.setNoDisturb(conversation.getConversationId(), checked);
        }
    }
}
