package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Texts with a coloured part.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /** The title followed by the value, the value in the colour. */
    public static SpannableString getColorSpan(Context context, String title, String value, @ColorRes int colorResId) {
        // A null value adds nothing, so the span covers no characters. A null title throws at
        // title.length().
        String text = title + (value == null ? "" : value);
        SpannableString span = new SpannableString(text);
        // The colour starts where the title ends. For "Score: " + "85", characters 7 to 9 are
        // coloured.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), title.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
