/*
 * Top-level Jackson model of the agreement service response, holding one Agreement per language.
 * If the items field is absent, the list stays null.
 */
package com.nd.sdp.uc.adapter.model.agreement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 协议服务的应答：各语言的协议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreementResponse {

    @JsonProperty("items")
    private List<Agreement> items;

    public List<Agreement> getItems() {
        return items;
    }

    public void setItems(List<Agreement> items) {
        this.items = items;
    }
}
