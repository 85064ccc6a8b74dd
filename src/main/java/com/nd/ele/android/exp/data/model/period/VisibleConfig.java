/*
 * Holds a list of node ids and an int type code from JSON, readable only through getters once
 * Jackson fills them.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 是否只显示某些节点
 */
public class VisibleConfig implements Serializable {
    /**
     * Null, not empty, when the nodes key is absent.
     */
    @JsonProperty("nodes")
    private List<Long> nodes;

    @JsonProperty("type")
    private int type;

    public VisibleConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Long> getNodes() {
        return nodes;
    }

    public int getType() {
        return type;
    }
}
