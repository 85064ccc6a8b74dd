package com.nd.smartcan.content;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;

import java.util.Collections;

import servers.RestServer;
import servers.UcSignIn;

/**
 * The loopback services with a new UC user signed in, for the content-service client's tests;
 * stop() also drops the hosts the client learnt from the content service.
 */
public final class CsLoopback {

    private CsLoopback() {
    }

    public static RestServer start(String loginName) throws Exception {
        RestServer server = Loopback.start();
        // Creates the user on the loopback UC service; sent without authorization since no one is
        // signed in yet.
        ClientResource cr = new ClientResource(server.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", loginName).put("password", "pw").toString());
        cr.post();
        // Signs in only after the user exists.
        UCManager.getInstance().login(loginName, "pw");
        return server;
    }

    public static void stop(RestServer server) {
        // Signs out and drops the content managers before the hosts are unbound and the server
        // stops.
        UCManager.getInstance().logout();
        CsBaseManager.onDestroy();
        // Null unbinds the learnt hosts, so the next start takes the service host again.
        GlobalHttpConfig.bindArgument(CsManager.UPLOAD_BASEURL_KEY, null);
        GlobalHttpConfig.bindArgument(CsManager.DOWNLOAD_BASEURL_KEY, null);
        Loopback.stop(server);
    }
}
