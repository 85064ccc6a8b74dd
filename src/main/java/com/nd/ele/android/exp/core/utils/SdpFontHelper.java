package com.nd.ele.android.exp.core.utils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * How much larger than normal (in px steps of the QTI page) the user set the font.
 */
public final class SdpFontHelper {

    private SdpFontHelper() {
    }

    /** 0 at the normal font scale, 2 for each tenth larger, negative when smaller. */
    public static int getQtiPlayerFontDiff() {
        float fontScale = AppContextUtil.getContext().getResources().getConfiguration().fontScale;
        // Example: fontScale 1.15 gives round(3.0) = 3, and 0.85 gives -3.
        return Math.round((fontScale - 1f) * 20);
    }
}
