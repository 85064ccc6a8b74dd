package com.nd.hy.android.configs.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Values kept per project id in the app's private preferences.
 */
class ProjectValueCache {

    private final String mName;

    ProjectValueCache(String name) {
        mName = name;
    }

    String getValue(String projectId) {
        SharedPreferences preferences = preferences();
        return preferences == null || projectId == null ? null : preferences.getString(projectId, null);
    }

    void updateCacheAsync(String projectId, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null && projectId != null) {
            preferences.edit().putString(projectId, value).apply();
        }
    }

    private SharedPreferences preferences() {
        Context context = AppContextUtil.getContext();
        return context == null ? null : context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }
}
