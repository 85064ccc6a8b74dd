/*
 * Exposes a tag's id, its name and its parent id as read-only values.
 */
package com.nd.uc.account.bean;

/**
 * 机构的标签
 */
public interface InstTag {
    long getTagId();

    String getTagName();

    long getParentId();
}
