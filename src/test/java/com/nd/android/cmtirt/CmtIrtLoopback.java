package com.nd.android.cmtirt;

import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;

import servers.CmtIrtServer;
import servers.RestServer;

/**
 * The loopback services with the comment and interaction service under "/cmtirt", and the SDK's
 * host pointed at it.
 */
public final class CmtIrtLoopback {

    private CmtIrtLoopback() {
    }

    /**
     * Pair with stop(), which also clears the host binding.
     */
    public static RestServer start() throws IOException {
        RestServer server = Loopback.start();
        // The service lives under the same prefix the host binding points at.
        CmtIrtServer.install(server, "/cmtirt");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, server.url("/cmtirt"));
        return server;
    }

    public static void stop(RestServer server) {
        // The host is unbound before the server stops.
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        Loopback.stop(server);
    }
}
