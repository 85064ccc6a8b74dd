package com.torsavio.chatroom.core.im.bean;

/**
 * VIP弹幕消息 (LIVE_VIP_BARRAGE)
 */
public class LiveVipBarrageMsg extends LiveCmdMsg<LiveVipBarrageMsgBody> {
}
