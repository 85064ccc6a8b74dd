package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.CustomControlBodyCreator;

/**
 * Notices of a user entering of a chat room (control type LIVE_USER_ENTER): they go on to the chat room, which
 * reads them (CustomMessageFactory, the live play pages).
 */
public class LiveUserEnterBodyCreator extends CustomControlBodyCreator {

    public LiveUserEnterBodyCreator() {
        // The control type string for user-enter notices; changing it changes what this creator
        // covers.
        super("LIVE_USER_ENTER");
    }
}
