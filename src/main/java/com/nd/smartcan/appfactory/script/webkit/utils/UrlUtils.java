package com.nd.smartcan.appfactory.script.webkit.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Small helpers on page addresses.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** True when the address (without query and fragment) names an html file. */
    public static boolean isHtmlUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        int hash = path.indexOf('#');
        // Cuts at whichever of '?' and '#' comes first, so both "a.html#x?y" and "a.html?x#y"
        // count.
        if (hash >= 0 && (end < 0 || hash < end)) {
            end = hash;
        }
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // The check ignores case: "A.HTM" counts.
        path = path.toLowerCase();
        return path.endsWith(".html") || path.endsWith(".htm");
    }

    /** The host of the address, or null. */
    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Null when the address has no host part, e.g. a relative path.
        return Uri.parse(url).getHost();
    }
}
