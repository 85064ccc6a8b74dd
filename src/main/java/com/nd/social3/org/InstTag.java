package com.nd.social3.org;

/**
 * A tag the institution gives to organisations or users.
 */
public interface InstTag {

    /**
     * Identifies the tag; getTagName is for display.
     */
    long getTagId();

    String getTagName();
}
