/*
 * Maps five JSON fields onto private fields through Jackson's @JsonProperty, so values arrive
 * without setters. After parsing, only sid can be changed in code.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * entity
 */
public class ABeginBroadcastResp extends MarsNetEntity {

    @JsonProperty("bid")
    private int bid;
    @JsonProperty("url")
    private String url;
    @JsonProperty("anchor_type")
    private int anchor_type;
    /**
     * This field is a String here, while Broadcast maps the same JSON name to an int, so values
     * need converting between the two classes.
     */
    @JsonProperty("if_video")
    private String if_video;
    @JsonProperty("sid")
    private int sid;

    public ABeginBroadcastResp(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getBid() {
        return bid;
    }

    public String getUrl() {
        return url;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public String getIf_video() {
        return if_video;
    }

    public int getSid() {
        return sid;
    }

    /**
     * sid is the only field with a setter, which lets callers overwrite the parsed value.
     */
    public void setSid(int sid) {
        this.sid = sid;
    }
}
