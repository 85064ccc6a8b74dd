package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rules the online exam gateway answers for an action (e.g. "online_exam_access"): what the user may do and, when refused, why.
 */
public class ActionRules implements Serializable {

    @JsonProperty("action")
    private String action;

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
