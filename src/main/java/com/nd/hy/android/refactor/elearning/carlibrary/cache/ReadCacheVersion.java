package com.nd.hy.android.refactor.elearning.carlibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The version of the shipped card templates last stored in the database, kept in the app's
 * preferences.
 */
public final class ReadCacheVersion {

    private static final String PREFERENCES = "ele_card_temp";
    private static final String KEY_VERSION = "cache_version";

    private ReadCacheVersion() {
    }

    /** The version stored, null when none was. */
    public static Long getCacheVersion() {
        SharedPreferences preferences = preferences();
        // contains is checked first so a stored 0 is told apart from no version; the default 0 is
        // never returned for a missing key.
        return preferences.contains(KEY_VERSION) ? preferences.getLong(KEY_VERSION, 0) : null;
    }

    public static void setCacheVersion(long version) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences().edit().putLong(KEY_VERSION, version).apply();
    }

    private static SharedPreferences preferences() {
        return AppContextUtil.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
