package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * What the live service answers for a sent VIP danmaku: its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveVipDanmakuSendResp extends MarsNetEntity {

    /**
     * Kept as the text the service sends; null if the answer has no id.
     */
    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
