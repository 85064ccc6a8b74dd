/*
 * Jackson bean for one shipping address as the address service reads and writes it. Unknown keys
 * in an answer are ignored, and NON_NULL leaves every unset field out of the JSON sent, so a
 * request carries only the fields set on it, for example an id and a new mobile with nothing else.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A shipping address of the user: who receives, the phone, three levels of area and the street.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Address {
    @JsonProperty("id")
    private String id;
    @JsonProperty("consignee")
    private String consignee;
    @JsonProperty("mobile")
    private String mobile;
    /**
     * Each of the three area levels has a code and a display name, kept under separate keys.
     */
    @JsonProperty("area_code1")
    private String area_code1;
    @JsonProperty("area_name1")
    private String area_name1;
    @JsonProperty("area_code2")
    private String area_code2;
    @JsonProperty("area_name2")
    private String area_name2;
    @JsonProperty("area_code3")
    private String area_code3;
    @JsonProperty("area_name3")
    private String area_name3;
    /**
     * The street part of the address, below the three area levels.
     */
    @JsonProperty("address")
    private String address;
    /**
     * A boxed Boolean rather than boolean, so that under NON_NULL an unset flag is left out of the
     * JSON instead of being sent as false.
     */
    @JsonProperty("is_default")
    private Boolean is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getArea_code1() {
        return area_code1;
    }

    public void setArea_code1(String area_code1) {
        this.area_code1 = area_code1;
    }

    public String getArea_name1() {
        return area_name1;
    }

    public void setArea_name1(String area_name1) {
        this.area_name1 = area_name1;
    }

    public String getArea_code2() {
        return area_code2;
    }

    public void setArea_code2(String area_code2) {
        this.area_code2 = area_code2;
    }

    public String getArea_name2() {
        return area_name2;
    }

    public void setArea_name2(String area_name2) {
        this.area_name2 = area_name2;
    }

    public String getArea_code3() {
        return area_code3;
    }

    public void setArea_code3(String area_code3) {
        this.area_code3 = area_code3;
    }

    public String getArea_name3() {
        return area_name3;
    }

    public void setArea_name3(String area_name3) {
        this.area_name3 = area_name3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns null when the answer had no is_default key, so unboxing the result directly can
     * throw.
     */
    public Boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(Boolean is_default) {
        this.is_default = is_default;
    }
}
