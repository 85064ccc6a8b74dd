package com.nd.module_im.im.widget;

import android.view.View;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.util.MessageTypeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A tap on the avatar of someone else's message opens the chat with that person; a tap on the
 * user's own avatar does nothing.
 */
public class DefaultHeadClickListener implements BaseChatItemViewHelper.HeadClickListener {

    @Override
    public void onHeadClick(View avatar, ISDPMessage message) {
        if (message == null || MessageTypeUtils.isSend(message)) {
            return;
        }
        ActivityUtil.goChatActivity(avatar.getContext(), message.getSender(), null, null, false);
    }
}
