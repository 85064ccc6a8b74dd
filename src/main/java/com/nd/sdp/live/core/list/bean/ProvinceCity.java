/*
 * Jackson-mapped region entry pairing a code with its display label; unknown keys are ignored.
 */
package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A region (province or city) by its code, with its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvinceCity implements Serializable {

    /**
     * The code is kept as text, so leading zeros or letters in it survive as sent.
     */
    @JsonProperty("code")
    private String code;

    /**
     * Human-readable name shown for the code.
     */
    @JsonProperty("label")
    private String label;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
