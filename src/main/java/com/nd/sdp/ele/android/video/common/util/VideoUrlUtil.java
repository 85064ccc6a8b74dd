package com.nd.sdp.ele.android.video.common.util;

/** Tells web addresses of videos from file paths. */
public final class VideoUrlUtil {

    private VideoUrlUtil() {
    }

    public static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase(java.util.Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
