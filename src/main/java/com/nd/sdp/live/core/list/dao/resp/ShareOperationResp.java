package com.nd.sdp.live.core.list.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * What the live service answers for a recorded share: the broadcast's share count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareOperationResp implements Serializable {

    /**
     * The count as the service now holds it, which may include other users' shares.
     */
    @JsonProperty("share_num")
    private int share_num;

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }
}
