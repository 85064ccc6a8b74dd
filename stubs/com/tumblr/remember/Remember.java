package com.tumblr.remember;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for tumblr's Remember library (a key-value store kept in shared preferences; not served
 * on Maven Central): the values are kept in the application's "remember" preferences.
 */
public final class Remember {

    private static final String NAME = "remember";

    private Remember() {
    }

    public static String getString(String key, String fallback) {
        return preferences().getString(key, fallback);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
