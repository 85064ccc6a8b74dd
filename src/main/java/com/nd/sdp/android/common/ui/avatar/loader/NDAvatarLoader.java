package com.nd.sdp.android.common.ui.avatar.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Shows users' avatars: {@code NDAvatarLoader.with(context).uid(uid).into(imageView)}.
 * <p>
 * A user's avatar keeps its address when the user changes it, so cached copies would keep showing
 * the old one: {@link #invalidateAvatar} marks the avatar changed. Each user's avatar has a version
 * (kept in the preferences, so it outlives the process); it is part of the cache key of the
 * avatars this loader shows, and a new version is taken on each invalidation.
 */
public final class NDAvatarLoader {

    /** The CS thumbnail sizes an avatar comes in, in pixels. */
    public static final int[] SIZES = {80, 120, 160, 240, 320, 480, 640, 960};

    private static final String PREFS = "nd_avatar_loader";
    private static final String KEY_VERSION_PREFIX = "version_";

    private NDAvatarLoader() {
    }

    /**
     * @param context the context the avatar is shown in
     * @return the display to set up and start
     */
    public static NDAvatarDisplay with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        return new NDAvatarDisplay(context);
    }

    /**
     * Marks the avatar of a user changed: later displays fetch it again, and the cached copies of
     * its addresses (by the factory) in the Universal Image Loader are dropped.
     *
     * @param context a context
     * @param uid     the user id
     * @param factory the factory of the avatar's addresses; may be null
     */
    public static void invalidateAvatar(Context context, long uid, UrlFactory factory) {
        if (context == null) {
            return;
        }
        String userId = String.valueOf(uid);
        long current = getAvatarVersion(context, userId);
        // Math.max keeps each new version above the last even if the clock has gone back or two
        // calls land in the same millisecond: a stored 5000 with the clock at 4000 gives 5001.
        long next = Math.max(System.currentTimeMillis(), current + 1);
        // apply writes to disk later, but the new value is read back at once, so a display started
        // right after this already uses it.
        prefs(context).edit().putLong(KEY_VERSION_PREFIX + userId, next).apply();
        // Only the addresses of the SIZES are dropped from the Universal Image Loader; an address
        // of any other size stays cached there.
        if (factory != null && ImageLoader.getInstance().isInited()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            for (int size : SIZES) {
                String url = factory.getUrl(userId, size);
                if (url != null) {
                    MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
                    DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
                }
            }
        }
    }

    /**
     * @return the version of the user's avatar: 0 until it is first invalidated
     */
    public static long getAvatarVersion(Context context, String uid) {
        return prefs(context).getLong(KEY_VERSION_PREFIX + uid, 0L);
    }

    private static SharedPreferences prefs(Context context) {
        // The application context reaches the same file whatever context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
