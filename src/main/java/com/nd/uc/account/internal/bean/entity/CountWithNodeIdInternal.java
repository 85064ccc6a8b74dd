/*
 * A node id paired with the number of users the server counted for it, read from JSON or built
 * locally.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 某节点（及其下级）的用户数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountWithNodeIdInternal implements Serializable {

    @JsonProperty("node_id")
    private long mNodeId;

    public CountWithNodeIdInternal() {
    }

    /**
     * Builds an entry without JSON, for counts produced locally.
     */
    public CountWithNodeIdInternal(long nodeId, int count) {
        this.mNodeId = nodeId;
        this.mCount = count;
    }

    /**
     * The count is declared after the constructors but is still mapped by its annotation, since
     * Jackson does not depend on field order.
     */
    @JsonProperty("count")
    private int mCount;

    public long getNodeId() {
        return mNodeId;
    }

    public int getCount() {
        return mCount;
    }
}
