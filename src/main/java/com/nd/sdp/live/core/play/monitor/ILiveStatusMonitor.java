package com.nd.sdp.live.core.play.monitor;

/**
 * Watches a broadcast while it is not playing (polling its status) and keeps the charging of a
 * watching viewer alive.
 */
public interface ILiveStatusMonitor {

    /**
     * The player presenter passes START_FROM_LIST where its jump style is START_FROM_CMP.
     */
    void startLiveCheck(int broadcastStyle, int bid);

    void stopLiveCheck();

    void maintainChargeTimer(int bid, String hid, int watchType);

    void stopChargeTimer(int bid, String hid, int watchType);

    void liveSeatOut(int bid, String hid);
}
