/*
 * Jackson-bound model of one language's entry in the agreement service response. Unknown JSON
 * fields are skipped. Only getters are exposed, so the fields are filled by Jackson through the
 * @JsonProperty names.
 */
package com.nd.sdp.uc.adapter.model.agreement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 一种语言的协议：前置说明文字、更新时间和各条协议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Agreement {

    @JsonProperty("language")
    private String language;

    @JsonProperty("update_time")
    private long updateTime;

    @JsonProperty("protocol_content")
    private String protocolContent;

    @JsonProperty("items")
    private List<AgreementDetail> items;

    public String getLanguage() {
        return language;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getProtocolContent() {
        return protocolContent;
    }

    public List<AgreementDetail> getItems() {
        return items;
    }
}
