package com.nd.android.coresdk;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.im.imcore.services.CoreConnectService;

/**
 * Starts and stops the IM transport of the account: installs its services in {@link IMCore} and
 * connects. The transport is the loopback stand-in (stubs), the IM server not being available.
 */
public final class CoreSdkImpl {

    private CoreSdkImpl() {
    }

    public static CoreConnectService getConnectService() {
        return IMCore.instance.getConnectService();
    }

    /** Installs a transport for the account and connects it (a transport still connected is stopped first). */
    public static synchronized void start(long uid) {
        // Any status other than 0 triggers stop(), so a previous transport is never left connected
        // alongside the new one.
        if (getConnectService().getConnectionStatus() != 0) {
            stop();
        }
        LoopbackIMTransport transport = new LoopbackIMTransport();
        // One object serves as both services and the connect service, so all three share one
        // connection state. They are installed before connect(uid) runs.
        IMCore.instance.setServices(transport, transport);
        IMCore.instance.setConnectService(transport);
        transport.connect(uid);
    }

    /** Disconnects and removes the transport. */
    public static synchronized void stop() {
        getConnectService().disconnect();
        IMCore.instance.setServices(null, null);
        IMCore.instance.setConnectService(null);
    }
}
