package com.nd.hy.android.reader.core.model;

/**
 * How the reader lays out the pages of a document: one page at a time, turned sideways
 * (horizontal), or all pages in one scrolling column (vertical).
 */
public enum ViewMode {
    /**
     * SINGLE_PAGE is what getViewMode gives when no plugin has set a mode.
     */
    SINGLE_PAGE,
    MULTI_PAGE
}
