package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.CustomControlBodyCreator;

/**
 * Gift notices (new reward) of a chat room (control type ENTERTAINMENT_REWARD): they go on to the chat room, which
 * reads them (CustomMessageFactory, the live play pages).
 */
public class LiveNewRewardBodyCreator extends CustomControlBodyCreator {

    public LiveNewRewardBodyCreator() {
        // The control type string for gift notices. It must stay the same as the type the messages
        // carry.
        super("ENTERTAINMENT_REWARD");
    }
}
