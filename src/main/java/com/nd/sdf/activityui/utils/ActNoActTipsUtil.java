package com.nd.sdf.activityui.utils;

import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The header over a list that has no activities of its own: 1, no area is chosen; 2, none in the
 * area chosen; 3, none match the filter.
 */
public final class ActNoActTipsUtil {

    private ActNoActTipsUtil() {
    }

    public static void showNoActTips(int headerType, TextView tips) {
        int text;
        if (headerType == 1) {
            text = R.string.act_no_act_tips_no_area;
        } else if (headerType == 2) {
            text = R.string.act_no_act_tips_area;
        } else {
            // Any type other than 1 or 2, including 0, shows the filter text.
            text = R.string.act_no_act_tips_filter;
        }
        tips.setText(text);
        // This only shows the header, and hiding it is left to the caller.
        tips.setVisibility(View.VISIBLE);
    }
}
