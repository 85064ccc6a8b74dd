package com.nd.sdp.ele.android.reader.image.utils;

import java.util.HashMap;
import java.util.Map;

/** The format chosen for each page index of the open document: true image (the default), false HTML. */
public final class PageFormatUtil {

    /**
     * Process-wide and keyed by page index only, so it belongs to whichever document is open.
     */
    private static final Map<Integer, Boolean> sFormats = new HashMap<>();

    private PageFormatUtil() {
    }

    public static synchronized boolean get(int index) {
        Boolean image = sFormats.get(index);
        // A page with no entry is shown as image.
        return image == null || image;
    }

    public static synchronized void put(int index, boolean image) {
        sFormats.put(index, image);
    }

    public static synchronized void clear() {
        sFormats.clear();
    }
}
