package com.nd.sdp.android.ndvote.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Texts of the vote list.
 */
public final class VoteUtil {

    private VoteUtil() {
    }

    /**
     * @return the time as people say it, relative to now (e.g. "5 minutes ago", "Yesterday")
     */
    public static String format2HumanTime(Context context, long time) {
        // Minutes are the finest unit, so a time less than a minute away reads as 0 minutes.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
