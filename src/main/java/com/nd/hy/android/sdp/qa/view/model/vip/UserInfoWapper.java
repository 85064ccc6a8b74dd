package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The VIP information of the users asked for, one map of fields a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoWapper implements Serializable {

    /**
     * Each map holds one user's fields as Jackson reads them, so the values are plain Objects that
     * callers cast.
     */
    @JsonProperty("items")
    private List<Map<String, Object>> items;

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
