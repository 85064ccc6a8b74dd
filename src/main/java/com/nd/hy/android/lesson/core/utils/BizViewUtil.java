package com.nd.hy.android.lesson.core.utils;

import java.util.Map;

/**
 * Reads a course's "courseinfo_biz_view": the switches of its page's functions, each a map with
 * "enabled", e.g. {"faq": {"enabled": true}}.
 */
public final class BizViewUtil {

    public static final String FAQ = "faq";

    private BizViewUtil() {
    }

    /** Whether the course offers its questions and answers; false when the course says nothing. */
    public static boolean faqEnabled(Map<String, Map> bizView) {
        // A course with no view map, or no faq entry, offers none.
        if (bizView == null || bizView.get(FAQ) == null) {
            return false;
        }
        // Only a Boolean true enables it; the text "true" or a missing flag does not.
        return Boolean.TRUE.equals(bizView.get(FAQ).get("enabled"));
    }
}
