/*
 * Reads and writes the download service's options in a private SharedPreferences file. Each
 * instance only wraps that file, so instances made on every call, as the service makes them, all
 * share the same values. Setters use apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a new instance made right after a setter already reads the
 * new value. Every boolean option reads false until it is set.
 */
package com.nd.sdp.ele.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * The download service's settings kept in the app's preferences, so that they outlive the
 * process: the service type, the cut-in-line mode, the network options and whether the app
 * finished the service.
 */
public class ServicePrefCache {

    /**
     * Name of the preferences file. Renaming it, or any key below, loses the values already
     * stored.
     */
    private static final String PREF_NAME = "ele_download_service";
    private static final String KEY_SERVICE_TYPE = "serviceType";
    private static final String KEY_CUT_IN_LINE = "cutInLine";
    private static final String KEY_FINISHED = "finished";
    private static final String KEY_ONLY_WIFI = "downloadOnlyWifi";
    private static final String KEY_PAUSE_ON_NETWORK_CHANGE = "pauseOnNetworkChange";
    private static final String KEY_ANALYZE_DNS = "analyzeDNS";

    private final SharedPreferences mPreferences;

    public ServicePrefCache(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public ServiceType getServiceType() {
        String name = mPreferences.getString(KEY_SERVICE_TYPE, null);
        // Null until a type has been stored. A stored name that is not a ServiceType constant
        // makes valueOf throw.
        return name == null ? null : ServiceType.valueOf(name);
    }

    public void setServiceType(ServiceType serviceType) {
        // serviceType must not be null, because its name() is what gets stored.
        mPreferences.edit().putString(KEY_SERVICE_TYPE, serviceType.name()).apply();
    }

    public boolean isCutInLineMode() {
        return mPreferences.getBoolean(KEY_CUT_IN_LINE, false);
    }

    public void setDownloadCutInLine(boolean cutInLine) {
        mPreferences.edit().putBoolean(KEY_CUT_IN_LINE, cutInLine).apply();
    }

    public boolean isFinished() {
        // DownloadService sets this back to false each time it is bound.
        return mPreferences.getBoolean(KEY_FINISHED, false);
    }

    public void setFinished(boolean finished) {
        mPreferences.edit().putBoolean(KEY_FINISHED, finished).apply();
    }

    public boolean isDownloadOnlyWifi() {
        return mPreferences.getBoolean(KEY_ONLY_WIFI, false);
    }

    public void setDownloadOnlyWifi(boolean onlyWifi) {
        mPreferences.edit().putBoolean(KEY_ONLY_WIFI, onlyWifi).apply();
    }

    public boolean isPauseOnNetworkChange() {
        return mPreferences.getBoolean(KEY_PAUSE_ON_NETWORK_CHANGE, false);
    }

    public void setPauseOnNetworkChange(boolean pause) {
        mPreferences.edit().putBoolean(KEY_PAUSE_ON_NETWORK_CHANGE, pause).apply();
    }

    public boolean isAnalyzeDNS() {
        return mPreferences.getBoolean(KEY_ANALYZE_DNS, false);
    }

    public void setAnalyzeDNS(boolean analyzeDNS) {
        mPreferences.edit().putBoolean(KEY_ANALYZE_DNS, analyzeDNS).apply();
    }
}
