package com.torsavio.chatroom.core.cloudatlas;

import android.util.Log;

/**
 * The live chat room's usage statistics: one named event with its label (e.g. "vlc_live_barrage",
 * "开弹幕"). They are written to the log.
 */
public final class VLCEventDao {

    private static final String TAG = "VLCEvent";

    private VLCEventDao() {
    }

    /**
     * Events are logged at info level as "eventId: label". Errors use warn level, so the two can
     * be filtered apart.
     */
    public static void onEvent(String eventId, String label) {
        Log.i(TAG, eventId + ": " + label);
    }

    /** An error the user met (e.g. "watching live: the broadcast is full"), written to the log. */
    public static void reportError(String message) {
        Log.w(TAG, "error: " + message);
    }
}
