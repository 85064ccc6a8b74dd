package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Launch settings of the web page activities.
 */
public final class WebViewActivityUtils {

    private static final String TAG = "WebViewActivityUtils";
    /** The page parameter holding the launch flags of the page's activity. */
    public static final String KEY_TASK_FLAG = "_android_task_flag";

    private WebViewActivityUtils() {
    }

    /**
     * Makes the intent of a web page started as a new task unique, so that each start opens its
     * own page instead of only bringing an earlier page with an equal intent to the front.
     */
    public static void dealWithMultiWebInstance(Intent intent) {
        // An intent that already carries data is left alone, so its own address is not replaced.
        if (intent == null || intent.getData() != null) {
            return;
        }
        // Intents compare equal on action, data, type, class and categories, with extras ignored.
        // The nanoTime data makes each start's intent differ.
        intent.setData(Uri.parse("webview://instance/" + System.nanoTime()));
    }

    /**
     * The activity launch flags the page parameters ask for ("_android_task_flag"): a number
     * (decimal or "0x" hex) or flag names joined by "|" or "," (new_task, clear_top, single_top,
     * clear_task, no_history, multiple_task, reorder_to_front); 0 when none.
     */
    public static int getFlagByParam(Intent intent) {
        if (intent == null) {
            return 0;
        }
        String value = intent.getStringExtra(KEY_TASK_FLAG);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int flags = 0;
        // Parts are split on '|' or ',': "new_task|0x4000" gives NEW_TASK plus 0x4000.
        for (String part : value.split("[|,]")) {
            // Lowercasing makes names and "0X" prefixes match in any case.
            String name = part.trim().toLowerCase();
            if (name.length() == 0) {
                continue;
            }
            if ("new_task".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            } else if ("clear_top".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
            } else if ("single_top".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
            } else if ("clear_task".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_CLEAR_TASK;
            } else if ("no_history".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_NO_HISTORY;
            } else if ("multiple_task".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            } else if ("reorder_to_front".equals(name)) {
                flags |= Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            } else {
                try {
                    // Hex is parsed as a long and then cut to an int, so "0xffffffff" gives -1
                    // (all bits) instead of failing. A decimal number must fit in an int.
                    flags |= name.startsWith("0x") ? (int) Long.parseLong(name.substring(2), 16)
                            : Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    // An unknown part is only logged; the flags of the other parts still apply.
                    Logger.w(TAG, "unknown task flag " + part);
                }
            }
        }
        return flags;
    }
}
