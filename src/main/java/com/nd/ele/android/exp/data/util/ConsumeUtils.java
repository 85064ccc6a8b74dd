package com.nd.ele.android.exp.data.util;

import com.nd.ele.android.exp.common.utils.ExpLog;

import java.util.HashMap;
import java.util.Map;

/**
 * How long the exam player's steps take: start(key) notes the time, end(key) logs the time since
 * (i*: to the local log, d*: as debug).
 */
public final class ConsumeUtils {

    private static final String TAG = "ConsumeUtils";
    /**
     * Shared by the i* and d* pairs, so a key started with one may be ended with the other.
     */
    private static final Map<String, Long> START_TIMES = new HashMap<>();

    private ConsumeUtils() {
    }

    public static void iStart(String key) {
        start(key);
    }

    public static void iEnd(String key) {
        Long cost = end(key);
        if (cost != null) {
            ExpLog.iLocal(TAG, "action=consume; key=" + key + "; ms=" + cost);
        }
    }

    public static void dStart(String key) {
        start(key);
    }

    public static void dEnd(String key) {
        Long cost = end(key);
        if (cost != null) {
            ExpLog.d(TAG, key + " took " + cost + " ms");
        }
    }

    /**
     * Starting a key again replaces the earlier time.
     */
    private static synchronized void start(String key) {
        START_TIMES.put(key, System.currentTimeMillis());
    }

    private static synchronized Long end(String key) {
        // Removed on end, so an end without a start, or a second end, gives null and logs nothing.
        // Start at 1000 and end at 1250 gives 250 ms.
        Long start = START_TIMES.remove(key);
        return start == null ? null : System.currentTimeMillis() - start;
    }
}
