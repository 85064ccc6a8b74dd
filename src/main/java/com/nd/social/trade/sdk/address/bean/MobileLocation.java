/*
 * Jackson bean with public fields for the number and where it is registered; only location has a
 * getter.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where a mobile number is registered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileLocation {
    @JsonProperty("tel")
    public String tel;
    /**
     * Stays null when the answer has no location key.
     */
    @JsonProperty("location")
    public String location;

    public String getLocation() {
        return location;
    }
}
