package com.nd.smartcan.appfactory;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;

import servers.ContentService;
import servers.RestServer;
import servers.UcAccountServer;
import servers.UcSignIn;

/**
 * The loopback stand-ins of the maker's services (REST store, UC sign-in, content service),
 * with the app's hosts (GlobalHttpConfig arguments) pointed at them.
 */
public final class Loopback {

    private Loopback() {
    }

    public static RestServer start() throws IOException {
        RestServer server = RestServer.start();
        UcSignIn.install(server, UcSignIn.BASE_PATH);
        UcAccountServer.install(server, UcSignIn.BASE_PATH);
        ContentService.install(server, ContentService.BASE_PATH, UcSignIn.BASE_PATH);
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, server.url(UcSignIn.BASE_PATH));
        GlobalHttpConfig.bindArgument(CsManager.CONTENT_BASEURL_KEY, server.url(ContentService.BASE_PATH) + "/");
        return server;
    }

    public static void stop(RestServer server) {
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(CsManager.CONTENT_BASEURL_KEY, null);
        server.stop();
    }
}
