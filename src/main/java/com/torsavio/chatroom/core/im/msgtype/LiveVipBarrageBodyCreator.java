package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.CustomControlBodyCreator;

/**
 * VIP barrages of a chat room (control type LIVE_VIP_BARRAGE): they go on to the chat room, which
 * reads them (CustomMessageFactory, the live play pages).
 */
public class LiveVipBarrageBodyCreator extends CustomControlBodyCreator {

    public LiveVipBarrageBodyCreator() {
        // The control type string for VIP barrages; changing it changes what this creator covers.
        super("LIVE_VIP_BARRAGE");
    }
}
