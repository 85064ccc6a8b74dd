package com.torsavio.chatroom.core.im.bean;

/**
 * 娱乐直播的礼物消息 (ENTERTAINMENT_REWARD)
 */
public class LiveNewRewardMsg extends LiveCmdMsg<LiveNewRewardMsgBody> {
}
