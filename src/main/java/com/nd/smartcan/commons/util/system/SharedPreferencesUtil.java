/*
 * Wraps one private SharedPreferences file opened once in the constructor. Getters return the
 * caller's default both when a key is missing and when it holds a value of another type. Setters
 * commit in the background.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对一个命名的（应用私有）SharedPreferences 的读写封装
 */
public class SharedPreferencesUtil {

    private final SharedPreferences mPrefs;

    /**
     * @param context 上下文
     * @param name    SharedPreferences 文件名
     */
    public SharedPreferencesUtil(Context context, String name) {
        // Takes the application context, so the wrapper does not keep the passed Activity; context
        // must not be null.
        mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 取字符串，没有时返回 null
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        try {
            return mPrefs.getString(key, defValue);
        } catch (ClassCastException e) {
            // A key written with putLong and read with getString lands here and returns defValue.
            return defValue;
        }
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file asynchronously, reporting
        // no failure.
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mPrefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        try {
            return mPrefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
