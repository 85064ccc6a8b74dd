/*
 * Jackson bean for a posted prize's address, read from and written to the snake_case JSON keys in
 * its annotations; unknown keys are ignored, so extra fields from the service do not fail parsing.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** Where a posted prize goes: who receives it, their mobile number and the whole address. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressInfo implements Serializable {
    @JsonProperty("consignee")
    private String consignee;
    @JsonProperty("mobile")
    private String mobile;
    /**
     * The whole address is kept as one string under full_address, not split into its parts.
     */
    @JsonProperty("full_address")
    private String fullAddress;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
