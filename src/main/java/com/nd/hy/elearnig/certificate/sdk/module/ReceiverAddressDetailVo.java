/*
 * Holds one address in four text parts, nested under receiver_address_detail in UserInfoVo,
 * ApplyNeedInfo and UsercertificatepostVo. Because it is one shared type, an address can move from
 * a stored user record into an application unchanged. Each part is null when its key is missing,
 * and nothing here checks that the province, city and district fit together.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a paper certificate is sent: province, city, district and the rest of the address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiverAddressDetailVo implements Serializable {

    @JsonProperty("province")
    private String province;
    @JsonProperty("city")
    private String city;
    @JsonProperty("district")
    private String district;
    @JsonProperty("detail")
    private String detail;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
