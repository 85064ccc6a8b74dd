/*
 * Stores one string per project id in a named private SharedPreferences file, one file for each
 * cache instance. It can also look up a project id from a stored value.
 */
package com.nd.hy.android.configs.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Map;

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
        // A null project id, a missing app context, or an id that was never stored all give null.
        return preferences == null || projectId == null ? null : preferences.getString(projectId, null);
    }

    String keyOf(String value) {
        SharedPreferences preferences = preferences();
        if (preferences == null || value == null) {
            return null;
        }
        // Scans every entry in the file. When several project ids hold the same value, which one
        // is returned depends on the iteration order of the map from getAll.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    void updateCacheAsync(String projectId, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null && projectId != null) {
            // apply() writes in the background. A null value removes the entry, as
            // SharedPreferences.Editor.putString does for null.
            preferences.edit().putString(projectId, value).apply();
        }
    }

    private SharedPreferences preferences() {
        Context context = AppContextUtil.getContext();
        return context == null ? null : context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }
}
