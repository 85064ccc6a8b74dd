package com.torsavio.chatroom.impl.im.interfac;

/**
 * What the chat-room fragments may read of the screen they are shown in.
 */
public interface IActivityInfo {

    /** The screen's requested orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    int getScreenOrientation();
}
