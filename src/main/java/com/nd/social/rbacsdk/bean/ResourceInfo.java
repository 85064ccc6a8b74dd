/*
 * Jackson bean for one resource, read from the keys code and component_name, with unknown keys
 * ignored.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A resource the user holds: its code and the component it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceInfo {
    /**
     * Stays null when the answer has no code key; the same holds for component_name.
     */
    @JsonProperty("code")
    private String code;
    @JsonProperty("component_name")
    private String componentName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
}
