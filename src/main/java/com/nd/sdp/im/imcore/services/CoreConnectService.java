package com.nd.sdp.im.imcore.services;

import java.util.List;
import java.util.Map;

/**
 * The connection of the account to the IM server: its status (IMConnectionStatus values), the
 * account's logins on other devices, and where login addresses are.
 */
public interface CoreConnectService {

    /** Connects the account with this uid; the status goes to the message dispatcher. */
    void connect(long uid);

    /**
     * Ends the connection that connect opened.
     */
    void disconnect();

    /**
     * The current status as an IMConnectionStatus value; connect reports its changes to the
     * dispatcher instead.
     */
    int getConnectionStatus();

    /** Asks for the platforms the account is logged in on; the OnQuerySelfLoginDetailListeners hear them. */
    void querySelfLoginDetail();

    /** Forces the account's login on this platform (Platform value) offline. */
    void forceOffline(int platform, long reasonCode);

    /** The location the server knows for each address it knows. */
    Map<String, String> queryLocationByIp(List<String> ips);

    /** The server's clock, in milliseconds. */
    long getServerTime();
}
