package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.LocalProtocol;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Follows the open pages of each light app, so that a page coming back to the front shows the
 * newest installed version of its app: when a newer version folder of the app was installed while
 * the page was in the background, the page is reloaded from it.
 */
public final class LightUpdateHelper {

    private static final String TAG = "LightUpdateHelper";

    /** Open pages per light app (key: component id and page type). */
    private static final Map<String, Integer> sOpenPages = new HashMap<String, Integer>();
    /** The version folder each open light app page shows (key: component id, page type and page). */
    private static final Map<String, String> sShownVersions = new HashMap<String, String>();

    private LightUpdateHelper() {
    }

    /**
     * A page of the light app was opened.
     *
     * @param type the kind of page (0: H5)
     */
    public static synchronized void onCreate(String componentId, int type) {
        if (TextUtils.isEmpty(componentId)) {
            return;
        }
        // Counts open pages per app and page type, so the shown versions are dropped only when the
        // last such page closes.
        String key = key(componentId, type);
        Integer count = sOpenPages.get(key);
        sOpenPages.put(key, count == null ? 1 : count + 1);
    }

    /**
     * A page of the light app came to the front: it is reloaded when a newer version of the app
     * was installed since it was shown.
     */
    public static void onResume(ILightAppUpdate update, Activity activity, String componentId, int type) {
        if (update == null || activity == null || TextUtils.isEmpty(componentId)) {
            return;
        }
        // The disk lookup runs outside the lock; only the two maps are guarded.
        File appDir = LocalProtocol.getAppDir(activity.getApplicationContext(), componentId);
        String version = appDir == null ? null : appDir.getAbsolutePath();
        String shown;
        synchronized (LightUpdateHelper.class) {
            // The key carries the update object's identity, so two open pages of one app each keep
            // the version they show.
            String key = key(componentId, type) + "@" + System.identityHashCode(update);
            shown = sShownVersions.get(key);
            // The first resume only records the version, because shown is still null, so it never
            // reloads.
            if (version != null) {
                sShownVersions.put(key, version);
            }
        }
        // Reloads only when the newest version folder changed since the last resume, e.g. shown
        // ".../light_app/a/900", now ".../light_app/a/1700".
        if (shown == null || version == null || shown.equals(version)) {
            return;
        }
        String url = update.getWantLoadLightUrl();
        String current = update.getCurrentLightUrl();
        // Skipped when there is no address to load or the page already shows it.
        if (!TextUtils.isEmpty(url) && !url.equals(current)) {
            Logger.i(TAG, "light app " + componentId + " was updated, reload " + url);
            update.reload(url);
        }
    }

    /** A page of the light app was closed. */
    public static synchronized void onDestroy(String componentId, int type) {
        if (TextUtils.isEmpty(componentId)) {
            return;
        }
        String key = key(componentId, type);
        Integer count = sOpenPages.get(key);
        // A missing count (close without open) is treated like the last page closing.
        if (count == null || count <= 1) {
            sOpenPages.remove(key);
            Iterator<String> it = sShownVersions.keySet().iterator();
            while (it.hasNext()) {
                // The "@" after the key keeps "a#0" from also matching pages of "a#01".
                if (it.next().startsWith(key + "@")) {
                    it.remove();
                }
            }
        } else {
            sOpenPages.put(key, count - 1);
        }
    }

    private static String key(String componentId, int type) {
        return componentId + "#" + type;
    }
}
