package com.nd.sdp.ele.android.reader.core.model;

/** How a page fits the reader: its whole page, or its width. */
public enum ScaleMode {
    /**
     * Passed to IRender.setScale to fit each page to the reader.
     */
    FIT_PAGE,
    FIT_WIDTH
}
