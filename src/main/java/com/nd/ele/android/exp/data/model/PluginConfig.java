/*
 * An enable flag and a list of config items, read from JSON under enable and configs and also
 * writable through setters.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PluginConfig implements Serializable {

    @JsonProperty("enable")
    private boolean enable;

    /**
     * The JSON key is configs, not configItems; the list is null when the key is absent.
     */
    @JsonProperty("configs")
    private List<PluginConfigItem> configItems;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<PluginConfigItem> getConfigItems() {
        return configItems;
    }

    public void setConfigItems(List<PluginConfigItem> configItems) {
        this.configItems = configItems;
    }
}
