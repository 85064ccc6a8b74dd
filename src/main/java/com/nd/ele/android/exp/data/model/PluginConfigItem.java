package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One AI assistant rule of an exam's plugin config: which rule (type, see AIConfig), after how
 * many times or seconds it fires, and the notice it shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PluginConfigItem implements Serializable {

    /**
     * Missing fields read 0 or null. The setters let an item be built or changed in code as well.
     */
    @JsonProperty("type")
    private int type;

    /**
     * A count or a number of seconds, depending on the type.
     */
    @JsonProperty("times")
    private int times;

    @JsonProperty("notice")
    private String notice;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
