package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.CustomControlBodyCreator;

/**
 * The anchor's network status notices of a chat room (control type LIVE_ANCHOR_NETWORK_STATUS): they go on to the chat room, which
 * reads them (CustomMessageFactory, the live play pages).
 */
public class LiveNetworkStatusBodyCreator extends CustomControlBodyCreator {

    public LiveNetworkStatusBodyCreator() {
        // The control type this creator stands for. Changing it changes which control messages it
        // covers.
        super("LIVE_ANCHOR_NETWORK_STATUS");
    }
}
