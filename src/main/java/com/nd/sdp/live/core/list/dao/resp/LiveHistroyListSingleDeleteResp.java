package com.nd.sdp.live.core.list.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * What the live service answers when watch history is removed: whose history, and which record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveHistroyListSingleDeleteResp extends MarsNetEntity {

    /**
     * No setters: Jackson fills both fields directly, and absent properties leave 0.
     */
    @JsonProperty("user_id")
    private long user_id;

    /** The broadcast whose record was removed. */
    @JsonProperty("id")
    private int id;

    public long getUser_id() {
        return user_id;
    }

    public int getId() {
        return id;
    }
}
