package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One module setting of an exam (a result page module and whether it shows).
 */
public class NewModuleSetting implements Serializable {

    @JsonProperty("module_name")
    private String moduleName;

    @JsonProperty("visible")
    private boolean visible;

    public String getModuleName() {
        return moduleName;
    }

    public boolean isVisible() {
        return visible;
    }
}
