package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** One filled-in field of the award form: its name, key and type (as the form's schema gives them) and the value. */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DeliverInfoAwardItem implements Serializable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("key")
    private String key;
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;

    public DeliverInfoAwardItem() {
    }

    /**
     * The values are kept as given, and none is checked for null.
     */
    public DeliverInfoAwardItem(String name, String key, String type, String value) {
        this.name = name;
        this.key = key;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
