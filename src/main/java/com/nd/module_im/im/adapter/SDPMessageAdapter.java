package com.nd.module_im.im.adapter;

import android.app.Activity;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The message rows of a chat: the chat rows of {@link MessageListAdapter}.
 */
public class SDPMessageAdapter extends MessageListAdapter {

    /**
     * Adds nothing: the lists go to MessageListAdapter as given.
     */
    public SDPMessageAdapter(Activity context, List<ISDPMessage> messageList, List<ISDPMessage> checkedMessages) {
        super(context, messageList, checkedMessages);
    }
}
