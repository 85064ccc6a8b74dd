package com.nd.schoollife.ui.common.util;

import android.content.Context;

import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.service.ForumContentService;

/**
 * The forum's content checks.
 */
public final class ContentLengthUtil {

    private ContentLengthUtil() {
    }

    /** @return whether the file is a GIF (by its name) */
    public static boolean isGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /**
     * A post of the user went out: the user's posts kept for offline (all and subscribed) no longer
     * hold it, so they are dropped and read again.
     */
    public static void onPostSendSuccess(Context context) {
        long uid = AppSession.getCurrentUserId();
        ForumContentService service = new ForumContentService();
        service.clearAllPostCache(uid);
        service.clearSubscribedPostCache(uid);
    }
}
