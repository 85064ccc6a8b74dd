/*
 * Jackson-bound model of one agreement item inside an Agreement. Unknown fields are skipped. The
 * getters expose the name, the content address and the hyperlink shown for the item.
 */
package com.nd.sdp.uc.adapter.model.agreement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一条协议：名称、内容地址和超链接
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreementDetail {

    @JsonProperty("ag_id")
    private long agId;

    @JsonProperty("ag_type")
    private int agType;

    @JsonProperty("ag_name")
    private String agName;

    @JsonProperty("ag_content_url")
    private String agContentUrl;

    @JsonProperty("hyperlink")
    private String hyperlink;

    public String getAgName() {
        return agName;
    }

    public String getAgContentUrl() {
        return agContentUrl;
    }

    public String getHyperlink() {
        return hyperlink;
    }
}
