package com.nd.module_im.viewInterface.chat.chatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A chat list row that can be long-clicked: it tells the message it shows, so that what is
 * clicked inside it (a link in its text) knows which message it belongs to.
 */
public interface LongClickableItemView {

    /** The message the row shows. */
    ISDPMessage getData();
}
