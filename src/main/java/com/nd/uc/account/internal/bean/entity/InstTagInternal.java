/*
 * A tag of an institution as returned by the tag service, exposed through the InstTag interface.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.InstTag;

import java.io.Serializable;

/**
 * 机构的标签
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstTagInternal implements InstTag, Serializable {

    @JsonProperty("tag_id")
    private long mTagId;

    @JsonProperty("tag_name")
    private String mTagName;

    /**
     * Returned unchanged. An absent field reads as 0, the default for a long.
     */
    @JsonProperty("parent_id")
    private long mParentId;

    @Override
    public long getTagId() {
        return mTagId;
    }

    @Override
    public String getTagName() {
        return mTagName;
    }

    @Override
    public long getParentId() {
        return mParentId;
    }
}
