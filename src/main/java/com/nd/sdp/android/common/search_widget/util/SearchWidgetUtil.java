package com.nd.sdp.android.common.search_widget.util;

import com.nd.sdp.android.common.search_widget.SearchWidgetComponent;

/**
 * Helpers of the search page.
 */
public final class SearchWidgetUtil {

    private SearchWidgetUtil() {
    }

    /**
     * @return the address of the search page, under which its portals keep their history
     */
    public static String getSearchWidgetUri() {
        // Portal history is keyed by this string, so changing it leaves the history kept so far
        // unread.
        return "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/" + SearchWidgetComponent.PAGE_SEARCH;
    }

    /**
     * @return text cut to maxLength characters, with ellipsis after it when it was longer
     */
    public static String formatTagString(String text, String ellipsis, int maxLength) {
        // Null, or text within the limit, comes back as it is.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // "abcdef" with "..." and 4 gives "abcd..."; with the ellipsis the result is longer than
        // maxLength.
        return text.substring(0, maxLength) + ellipsis;
    }
}
