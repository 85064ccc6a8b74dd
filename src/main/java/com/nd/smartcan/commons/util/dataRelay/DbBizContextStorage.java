/*
 * Stores each context's JSON text under its id in one app-private SharedPreferences file. Writes
 * use apply, which updates the in-memory preferences at once and commits to disk later, so a load
 * right after a save already sees the new text.
 */
package com.nd.smartcan.commons.util.dataRelay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 业务上下文存储：保存在应用私有的 SharedPreferences 中（key 为上下文 id）
 */
public class DbBizContextStorage implements IBizContextStorage {

    private static final String PREF_NAME = "maf_biz_context";

    private final SharedPreferences mPrefs;

    public DbBizContextStorage(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void save(String id, String content) {
        mPrefs.edit().putString(id, content).apply();
    }

    @Override
    public String load(String id) {
        return mPrefs.getString(id, null);
    }

    @Override
    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
