package com.torsavio.chatroom.core.im.bean;

/**
 * 打赏消息 (REWARD)
 */
public class LiveRewardMsg extends LiveCmdMsg<LiveRewardMsgBody> {
}
