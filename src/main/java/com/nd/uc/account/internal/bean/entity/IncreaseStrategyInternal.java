/*
 * An organization's sync strategy as sent by the server.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 组织的增量同步策略：自某时间后是否需全量同步
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IncreaseStrategyInternal implements Serializable {

    @JsonProperty("org_id")
    private long mOrgId;

    /**
     * Kept as the raw integer. No values are interpreted in this class.
     */
    @JsonProperty("strategy")
    private int mStrategy;

    public long getOrgId() {
        return mOrgId;
    }

    public int getStrategy() {
        return mStrategy;
    }
}
