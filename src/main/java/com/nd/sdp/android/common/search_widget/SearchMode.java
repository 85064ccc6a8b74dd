package com.nd.sdp.android.common.search_widget;

/**
 * Where a search provider searches: on the device, or through a server.
 */
public enum SearchMode {
    /** Searches data kept on the device. */
    LOCAL,
    /** Searches through a server. */
    NET
}
