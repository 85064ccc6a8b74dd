/*
 * Holds one piece of share text under the JSON key content. There is no getter or setter, so the
 * constructor alone sets it, and the field's @JsonProperty lets Jackson serialize it.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 分享操作请求参数
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareOperationReq extends MarsNetEntity {
    @JsonProperty("content")
    private String content;

    public ShareOperationReq(String content) {
        this.content = content;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
