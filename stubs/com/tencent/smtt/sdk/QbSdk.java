/* Stand-in for the Tencent X5 SDK's QbSdk (com.tencent.smtt.sdk, not served on Maven Central).
 * The "X5 core" of this stand-in is the system android.webkit engine: initialising it only marks
 * the core ready and reports back to the caller. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /**
     * Told when the engine is ready.
     */
    public interface PreInitCallback {

        void onCoreInitFinished();

        /**
         * @param isX5Core true when the X5 core itself was loaded; false when the system engine is
         *                 used (always, for this stand-in)
         */
        void onViewInitFinished(boolean isX5Core);
    }

    private static volatile boolean sCoreInited;

    private QbSdk() {
    }

    public static boolean isTbsCoreInited() {
        return sCoreInited;
    }

    /**
     * Prepares the engine and calls back on the calling thread.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        sCoreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
