/*
 * Jackson bean that LotteryRecord builds from delivery_info when that JSON holds address_info.
 * NON_NULL inclusion leaves null fields out when it is written, so a claim that carries only the
 * address sends no express keys.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A posted prize's delivery: the address, and once sent, the express company and its number. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeliveryInfo implements Serializable {
    @JsonProperty("address_info")
    private AddressInfo addressInfo;
    /**
     * There are no setters for the express fields, so only deserialisation fills them; client code
     * can read them but not set them.
     */
    @JsonProperty("express_comp")
    private String expressComp;
    @JsonProperty("express_num")
    private String expressNum;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getExpressComp() {
        return expressComp;
    }

    public String getExpressNum() {
        return expressNum;
    }
}
