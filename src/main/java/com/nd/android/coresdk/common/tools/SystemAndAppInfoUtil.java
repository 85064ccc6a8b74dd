package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

/**
 * Facts about the app and the thread the IM SDK runs on.
 */
public final class SystemAndAppInfoUtil {

    private static final String TAG = "SystemAndAppInfoUtil";

    private SystemAndAppInfoUtil() {
    }

    /** Warns when database work is started on the main thread. */
    public static void checkMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The Throwable is never thrown. It is only logged to show the calling stack, and the
            // work goes on.
            Log.w(TAG, "database opened on the main thread", new Throwable());
        }
    }

    /** The app's version code; 0 when it cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns zero when the package manager does not know the package.
            return 0;
        }
    }
}
