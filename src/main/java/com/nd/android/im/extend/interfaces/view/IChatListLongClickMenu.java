package com.nd.android.im.extend.interfaces.view;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * One entry of the menu a long press on a chat row opens.
 */
public interface IChatListLongClickMenu {

    /** The entry's text. */
    String getLabel(Context context);

    /** The entry was chosen for this message. */
    void onClick(Context context, ISDPMessage message);
}
