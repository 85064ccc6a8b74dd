/*
 * Jackson binds the agreement service's "items" array here, one AgreementInternal per entry.
 * Unknown keys are skipped, and a missing "items" leaves getItems returning null.
 */
package com.nd.uc.account.internal.bean.response.other;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.internal.bean.entity.AgreementInternal;

import java.util.List;

/**
 * 协议服务的应答：各语言的协议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAgreementList {

    @JsonProperty("items")
    private List<AgreementInternal> mItems;

    public List<AgreementInternal> getItems() {
        return mItems;
    }
}
