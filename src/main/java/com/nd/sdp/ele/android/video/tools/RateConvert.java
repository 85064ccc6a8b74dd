/*
 * Builds the loading texts shown while a video buffers, from the download speed in bytes a second
 * and the buffered percent.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

/** The loading texts: the download speed (bytes a second) and the buffered percent. */
public final class RateConvert {

    private RateConvert() {
    }

    public static String format(Context context, float rate) {
        // For example, 1572864 bytes a second gives "1.5 MB/s", and 512000 gives "500 KB/s",
        // rounded to whole kilobytes.
        String speed = rate >= 1024 * 1024 ? String.format(java.util.Locale.US, "%.1f MB/s", rate / (1024 * 1024))
                : String.format(java.util.Locale.US, "%.0f KB/s", rate / 1024);
        return context.getString(R.string.plt_vd_loading_rate, speed);
    }

    public static String formatProgress(Context context, float progress) {
        // The percent is cut to an integer, so 99.9 shows as 99.
        return context.getString(R.string.plt_vd_loading_progress, (int) progress);
    }
}
