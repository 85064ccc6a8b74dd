/*
 * Stand-in for the maker's timer library (com.nd.sdp.android.ele.timer.core, not in this tree):
 * the server's clock while an exam is open. init is given the server time (or, when it is not
 * known, asks the GetTimeable for it on a background thread); from then on the server time is that
 * time plus the time elapsed on this device. Before init and after onDestroy it is this device's
 * clock.
 */
package com.nd.sdp.android.ele.timer.core;

import android.content.Context;
import android.os.SystemClock;

public final class ServerTimeUtils {

    private static long sServerTimeAtInit;
    private static long sElapsedAtInit;
    private static boolean sInit;

    private ServerTimeUtils() {
    }

    public static void init(Context context, long serverTimeMillis, final GetTimeable timeable) {
        if (serverTimeMillis > 0) {
            set(serverTimeMillis);
        } else if (timeable != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        set(timeable.queryTime());
                    } catch (RuntimeException e) {
                        onDestroy();
                    }
                }
            }, "server-time").start();
        }
    }

    public static synchronized long getServerTimeMillis() {
        if (!sInit) {
            return System.currentTimeMillis();
        }
        return sServerTimeAtInit + SystemClock.elapsedRealtime() - sElapsedAtInit;
    }

    public static synchronized void onDestroy() {
        sInit = false;
    }

    private static synchronized void set(long serverTimeMillis) {
        sServerTimeAtInit = serverTimeMillis;
        sElapsedAtInit = SystemClock.elapsedRealtime();
        sInit = true;
    }
}
