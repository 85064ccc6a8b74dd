/*
 * Turns web addresses in plain text into clickable link spans; null text is treated as empty, so
 * callers always get a CharSequence back.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

public final class LinkUtil {

    private LinkUtil() {
    }

    /** The text with its web addresses made links. */
    public static CharSequence getUrlLink(Context context, String text) {
        SpannableString linked = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(linked, Linkify.WEB_URLS);
        return linked;
    }
}
