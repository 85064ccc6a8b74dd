package com.torsavio.chatroom.core.im.bean;

/**
 * 用户进入直播间消息 (LIVE_USER_ENTER): who entered, with their level and VIP level.
 */
public class LiveUserEnterMsg extends LiveCmdMsg<LiveUserEnterMsgBody> {
}
