package com.nd.sdp.livepush.core.mlivepush.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * Ending a broadcast: whether a video (replay) is kept of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AStopBroadcastReq extends MarsNetEntity {

    /**
     * Sent as "if_video". An unset request sends 0.
     */
    @JsonProperty("if_video")
    private int if_video;

    public int getIf_video() {
        return if_video;
    }

    public void setIf_video(int if_video) {
        this.if_video = if_video;
    }
}
