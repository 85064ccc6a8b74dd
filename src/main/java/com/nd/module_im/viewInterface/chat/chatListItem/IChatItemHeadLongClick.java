package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A long press on the avatar of a chat row.
 */
public interface IChatItemHeadLongClick {

    /** True when the press was taken. */
    boolean onHeadLongClick(View avatar, ISDPMessage message);
}
