/*
 * An organization id paired with its user count, read from JSON or built locally.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 某组织的用户数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountWithOrgIdInternal implements Serializable {

    @JsonProperty("org_id")
    private long mOrgId;

    public CountWithOrgIdInternal() {
    }

    /**
     * Builds an entry without JSON.
     */
    public CountWithOrgIdInternal(long orgId, int count) {
        this.mOrgId = orgId;
        this.mCount = count;
    }

    /**
     * Declared after the constructors; the position makes no difference to Jackson. Missing in the
     * JSON, it stays 0.
     */
    @JsonProperty("count")
    private int mCount;

    public long getOrgId() {
        return mOrgId;
    }

    public int getCount() {
        return mCount;
    }
}
