package com.nd.android.censorsdk.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * Texts of the sensitive-word filter.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return the text with each {start, end} range coloured with the colour resource
     */
    public static CharSequence handlerTextWithColor(String text, List<int[]> indexes, int colorRes) {
        // Takes the application context, so any caller may use it. The colour is resolved against
        // the application theme.
        Context context = AppFactory.instance().getApplicationContext();
        SpannableString spannable = new SpannableString(text);
        int color = context.getResources().getColor(colorRes, context.getTheme());
        // Each entry is {start, end}, end exclusive, and must lie within text or setSpan throws. A
        // new span goes to each range, because setting one span object again moves it.
        for (int[] index : indexes) {
            spannable.setSpan(new ForegroundColorSpan(color), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
