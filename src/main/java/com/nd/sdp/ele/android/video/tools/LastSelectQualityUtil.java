package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Quality;

/** The quality the user chose last, for the videos played after it; null until one is chosen. */
public final class LastSelectQualityUtil {

    /**
     * Static and volatile: one value for every player in the process, seen at once on all threads,
     * and lost when the process ends.
     */
    private static volatile Quality sLastSelectQuality;

    private LastSelectQualityUtil() {
    }

    public static Quality getLastSelectQuality() {
        return sLastSelectQuality;
    }

    public static void setLastSelectQuality(Quality quality) {
        sLastSelectQuality = quality;
    }
}
