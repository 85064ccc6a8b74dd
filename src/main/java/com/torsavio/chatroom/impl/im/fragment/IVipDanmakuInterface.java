package com.torsavio.chatroom.impl.im.fragment;

/**
 * Where the entertainment chat sends a line typed while VIP danmaku is on (the paid danmaku of the
 * play screen), in place of the chat room.
 */
public interface IVipDanmakuInterface {

    /**
     * The content is non-blank after trimming, and the chat clears its input after this call.
     */
    void sendVipDanmaku(CharSequence content);
}
