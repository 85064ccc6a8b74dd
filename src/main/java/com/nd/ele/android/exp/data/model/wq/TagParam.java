package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A filter of wrong questions by tag: its type (e.g. online_exam) and value (e.g. the exam id).
 */
public class TagParam implements Serializable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("value")
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives "type=value", e.g. "online_exam=123". A null part prints as "null".
        return type + "=" + value;
    }
}
