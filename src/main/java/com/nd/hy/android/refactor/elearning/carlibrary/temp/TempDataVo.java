/*
 * Holds a list of card templates and the version number they were issued as.
 * GetResourceConfig.bindTempDataVo fills only the items, flattened from all resource types, so its
 * version stays at the default 0.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A set of card templates with the version it was issued as.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TempDataVo implements Serializable {

    @JsonProperty("version")
    private long version;
    /**
     * Null until set; bindTempDataVo always sets a list, which is empty when the service returns
     * no templates.
     */
    @JsonProperty("items")
    private List<TempData> items;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<TempData> getItems() {
        return items;
    }

    public void setItems(List<TempData> items) {
        this.items = items;
    }
}
