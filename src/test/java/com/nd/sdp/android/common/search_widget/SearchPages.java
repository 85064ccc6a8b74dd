package com.nd.sdp.android.common.search_widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what the search page shows, for the search widget's tests. */
public final class SearchPages {

    private SearchPages() {
    }

    /** The text view under the view that shows exactly this text; null when none does. */
    public static TextView find(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth first, so the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
