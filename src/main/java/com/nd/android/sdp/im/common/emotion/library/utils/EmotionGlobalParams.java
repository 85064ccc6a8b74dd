package com.nd.android.sdp.im.common.emotion.library.utils;

/**
 * Settings of the emotion module. The emotion mall (where the user collects and buys packages,
 * with its "liked" tab) is off unless the app turns it on.
 */
public final class EmotionGlobalParams {

    /**
     * Volatile so a change made on one thread is seen by readers on other threads.
     */
    private static volatile boolean sNeedEmotionMall;

    private EmotionGlobalParams() {
    }

    public static boolean isNeedEmotionMall() {
        return sNeedEmotionMall;
    }

    public static void setNeedEmotionMall(boolean needEmotionMall) {
        sNeedEmotionMall = needEmotionMall;
    }
}
