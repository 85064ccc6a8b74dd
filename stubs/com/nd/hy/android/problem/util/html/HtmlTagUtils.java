/*
 * Stand-in for the problem engine's html utilities (com.nd.hy.android.problem.util, the maker's
 * answering library, not in this tree): html text without its line feeds, so that only its tags
 * break lines.
 */
package com.nd.hy.android.problem.util.html;

public final class HtmlTagUtils {

    private HtmlTagUtils() {
    }

    public static String cleanHtmlLineFeed(String html) {
        return html == null ? null : html.replaceAll("[\\r\\n]+", "");
    }
}
