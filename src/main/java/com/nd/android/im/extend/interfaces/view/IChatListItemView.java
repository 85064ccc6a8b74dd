package com.nd.android.im.extend.interfaces.view;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A row of a chat's message list: it shows one message.
 */
public interface IChatListItemView {

    /** Shows the message in the row. */
    void setData(ISDPMessage message);

    /** The message the row shows. */
    ISDPMessage getData();

    /**
     * The view the list shows for this row.
     */
    View getView();

    /** The row is no longer shown: it lets go of what it holds. */
    void destroy();
}
