/*
 * An immutable pair of keyword and time; toString gives just the keyword, so plain string
 * conversion shows the searched word.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

/**
 * A keyword searched on a portal, and when.
 */
public class SearchHistory {

    private final String keyword;
    private final long time;

    public SearchHistory(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return keyword;
    }
}
