package com.nd.android.appbox;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app box service: where its app list is read (the component's applist_url), and the
 * addresses of version notes.
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private static final String VERSION_MACRO = "${version}";

    /**
     * The field is volatile so a value set by initConfig is seen by readers on other threads.
     */
    private volatile String mAppListUrl = "";

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(Context context, String appListUrl) {
        String url = appListUrl == null ? "" : appListUrl;
        mAppListUrl = url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    /** The app list service, ending in "/"; "" until the component is set up. */
    public String getAppListUrl() {
        return mAppListUrl;
    }

    /**
     * @return the note address with the version filled in for its ${version}; "" when the address
     * is empty or has no ${version} to fill
     */
    public String replaceAppVersionNoteUrl(String noteUrl, int version) {
        if (TextUtils.isEmpty(noteUrl) || !noteUrl.contains(VERSION_MACRO)) {
            return "";
        }
        // Every occurrence is replaced: "a/${version}/n" with version 3 gives "a/3/n".
        return noteUrl.replace(VERSION_MACRO, String.valueOf(version));
    }
}
