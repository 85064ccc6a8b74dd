package com.nd.sdp.live.core.play.dao.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A VIP danmaku (paid barrage) sent to a broadcast: its text and its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveVipDanmakuSendRequest extends MarsNetEntity {

    /**
     * msg is the barrage text as it is sent.
     */
    @JsonProperty("msg")
    private String msg;

    /**
     * type is sent as an int; a request that never sets it sends 0.
     */
    @JsonProperty("type")
    private int type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
