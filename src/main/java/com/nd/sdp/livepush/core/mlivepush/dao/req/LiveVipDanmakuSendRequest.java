package com.nd.sdp.livepush.core.mlivepush.dao.req;

/**
 * A VIP danmaku the anchor sends: the same text and type a viewer's carries.
 */
public class LiveVipDanmakuSendRequest extends com.nd.sdp.live.core.play.dao.request.LiveVipDanmakuSendRequest {
}
