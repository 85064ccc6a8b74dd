package com.nd.sdp.live.host.core.alarm;

/**
 * Live reminders: the broadcast being watched now (-1 when none), so that a reminder of the same
 * broadcast is not shown over its own play screen.
 */
public class LiveRemindViewProvider {

    /**
     * Shared by the whole process. Since -1 means none, a broadcast id of -1 cannot be told apart
     * from no broadcast.
     */
    public static int kVLC_CURRENT_BID = -1;
}
