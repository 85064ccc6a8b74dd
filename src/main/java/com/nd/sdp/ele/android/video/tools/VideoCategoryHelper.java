package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * A video's category is its quality and audio source, keyed "qualityId_audioIndex"; this also
 * keeps the category of the video playing now.
 */
public final class VideoCategoryHelper {

    private static final String SEPARATOR = "_";

    /**
     * Stays -1 until setCurVideo is first called.
     */
    private static volatile int sCurQualityId = -1;
    private static volatile int sCurAudioIndex;

    private VideoCategoryHelper() {
    }

    public static String getMapKey(int qualityId, int audioIndex) {
        // Quality 3 with audio 1 gives "3_1".
        return qualityId + SEPARATOR + audioIndex;
    }

    public static String getMapKey(Video video) {
        return getMapKey(video.getQuality().getId(), video.getAudioIndex());
    }

    /** The quality id part of a category key. */
    public static String getQualityIdFromKey(String key) {
        // Takes the text before the first "_"; a key without "_" makes substring throw
        // StringIndexOutOfBoundsException.
        return key.substring(0, key.indexOf(SEPARATOR));
    }

    /** The video playing now is of this category. */
    public static void setCurVideo(Video video) {
        sCurQualityId = video.getQuality().getId();
        sCurAudioIndex = video.getAudioIndex();
    }

    public static int getCurQualityId() {
        return sCurQualityId;
    }

    public static int getCurAudioIndex() {
        return sCurAudioIndex;
    }
}
