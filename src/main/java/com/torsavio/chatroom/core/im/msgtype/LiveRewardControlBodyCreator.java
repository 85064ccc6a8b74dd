package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.CustomControlBodyCreator;

/**
 * Reward notices of a chat room (control type REWARD): they go on to the chat room, which
 * reads them (CustomMessageFactory, the live play pages).
 */
public class LiveRewardControlBodyCreator extends CustomControlBodyCreator {

    public LiveRewardControlBodyCreator() {
        // The control type string for reward notices; other types are not this creator's.
        super("REWARD");
    }
}
