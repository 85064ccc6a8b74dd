/*
 * Jackson fills this read-only holder with one business type's settings of one kind; the settings
 * stay a raw map, read by key.
 */
package com.nd.android.cmtirt.bean.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/** A business's interaction settings of one kind (e.g. which interactions are on). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtConfig implements Serializable {
    @JsonProperty("biz_type")
    private String bizType;
    @JsonProperty("type")
    private String type;
    /**
     * Values keep Jackson's untyped forms: nested objects as maps, arrays as lists, numbers as
     * Integer, Long or Double.
     */
    @JsonProperty("config")
    private Map<String, Object> config;

    public String getBizType() {
        return bizType;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getConfig() {
        return config;
    }
}
