/*
 * Wrapper over one private SharedPreferences file holding agreement state. It stores whether the
 * agreement dialog is still at its first showing (default true), the cached agreement response
 * string (default null) and the last update time (default 0). getInstance builds a fresh wrapper
 * each call, bound to the application context so no activity is held. Writes use apply, so they
 * show up in later reads at once while the disk write happens in the background.
 */
package com.nd.sdp.uc.adapter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UC 组件保存在本地的设置：协议是否初次、协议应答的缓存和上次更新时间
 */
public final class PreferencesConfig {

    private static final String PREFERENCES_NAME = "uc_component_config";
    private static final String KEY_AGREEMENT_FIRST = "agreement_first";
    private static final String KEY_AGREEMENT_RESPONSE = "agreement_response";
    private static final String KEY_AGREEMENT_LAST_UPDATE_TIME = "agreement_last_update_time";

    private final SharedPreferences mPreferences;

    private PreferencesConfig(Context context) {
        // The application context is used so a wrapper made from an activity does not keep that
        // activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesConfig getInstance(Context context) {
        // 系统已缓存 SharedPreferences，这里不再另存实例
        return new PreferencesConfig(context);
    }

    public boolean getAgreementFirst() {
        // Defaults to true until setAgreementFirst(false) is stored.
        return mPreferences.getBoolean(KEY_AGREEMENT_FIRST, true);
    }

    public void setAgreementFirst(boolean first) {
        mPreferences.edit().putBoolean(KEY_AGREEMENT_FIRST, first).apply();
    }

    public String getAgreementResponse() {
        return mPreferences.getString(KEY_AGREEMENT_RESPONSE, null);
    }

    public void setAgreementResponse(String response) {
        mPreferences.edit().putString(KEY_AGREEMENT_RESPONSE, response).apply();
    }

    public long getAgreementLastUpdateTime() {
        return mPreferences.getLong(KEY_AGREEMENT_LAST_UPDATE_TIME, 0);
    }

    public void setAgreementLastUpdateTime(long time) {
        mPreferences.edit().putLong(KEY_AGREEMENT_LAST_UPDATE_TIME, time).apply();
    }
}
