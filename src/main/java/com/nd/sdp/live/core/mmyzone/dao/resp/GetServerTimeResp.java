package com.nd.sdp.live.core.mmyzone.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The live service's clock, in milliseconds: the lists judge expiry by it, not by the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServerTimeResp extends MarsNetEntity {

    /**
     * If the answer lacks server_time, it stays 0 because the long keeps its default.
     */
    @JsonProperty("server_time")
    private long server_time;

    public long getServer_time() {
        return server_time;
    }
}
