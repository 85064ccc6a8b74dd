package com.nd.ele.android.note.util;

import com.bumptech.glide.Glide;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Drops the images Glide holds in memory, so the avatars of a list are fetched anew.
 */
public final class GlideCacheUtil {

    private GlideCacheUtil() {
    }

    public static void clearCache() {
        // Without an app context nothing is cleared. Glide requires clearMemory on the main
        // thread.
        if (AppContextUtil.getContext() != null) {
            Glide.get(AppContextUtil.getContext()).clearMemory();
        }
    }
}
