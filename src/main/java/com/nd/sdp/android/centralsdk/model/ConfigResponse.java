package com.nd.sdp.android.centralsdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * One configuration of the config centre: the format code it answers and its properties, e.g.
 * {"format_code": "com.nd.sdp.component:ele-qa", "properties": {"user_qa_limit": "true"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigResponse {

    @JsonProperty("format_code")
    private ConfigFormatCode mResponse;

    @JsonProperty("properties")
    private Map<String, Object> mProperties;

    /**
     * Jackson builds the object with this constructor and then sets the fields.
     */
    public ConfigResponse() {
    }

    public ConfigResponse(ConfigFormatCode formatCode, Map<String, Object> properties) {
        mResponse = formatCode;
        mProperties = properties;
    }

    /**
     * @return the format code this configuration answers
     */
    @JsonProperty("format_code")
    public ConfigFormatCode getResponse() {
        return mResponse;
    }

    /**
     * @return the properties of the configuration, null when it has none
     */
    public Map<String, Object> getProperties() {
        return mProperties;
    }
}
