package com.nd.sdp.ele.android.video.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The results of checking video addresses, by address, for as long as the app runs. */
final class VideoWhiteList {

    /**
     * Static and never cleared, so an address checked once keeps its result until the process
     * ends.
     */
    private static final Map<String, Boolean> sResults = new ConcurrentHashMap<>();

    private VideoWhiteList() {
    }

    /**
     * Null means the address was never checked. ConcurrentHashMap throws on a null url, and set
     * also throws on a null result.
     */
    static Boolean get(String url) {
        return sResults.get(url);
    }

    static void set(String url, Boolean valid) {
        sResults.put(url, valid);
    }
}
