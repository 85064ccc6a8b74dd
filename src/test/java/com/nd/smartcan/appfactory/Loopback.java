package com.nd.smartcan.appfactory;

import com.nd.android.coresdk.common.environmentConfig.SocketConfig;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.sdp.im.imcore.LoopbackIMServer;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;

import nd.sdp.android.im.sdk.IMLogin;
import servers.ContentService;
import servers.RestServer;
import servers.UcAccountServer;
import servers.UcSignIn;

/**
 * The loopback stand-ins of the maker's services (REST store, UC sign-in, content service, IM),
 * with the app's hosts (GlobalHttpConfig arguments) pointed at them.
 */
public final class Loopback {

    /** The IM entity group service's path. */
    public static final String IM_PATH = "/im";

    private Loopback() {
    }

    public static RestServer start() throws IOException {
        RestServer server = RestServer.start();
        UcSignIn.install(server, UcSignIn.BASE_PATH);
        UcAccountServer.install(server, UcSignIn.BASE_PATH);
        ContentService.install(server, ContentService.BASE_PATH, UcSignIn.BASE_PATH);
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, server.url(UcSignIn.BASE_PATH));
        GlobalHttpConfig.bindArgument(CsManager.CONTENT_BASEURL_KEY, server.url(ContentService.BASE_PATH) + "/");
        // the IM server is reached through the loopback IM transport, on this machine too
        GlobalHttpConfig.bindArgument(SocketConfig.KEY_SOCKET_HOST, URI.create(server.getBaseUrl()).getHost());
        LoopbackIMServer.start().install(server, IM_PATH, UcSignIn.BASE_PATH);
        GlobalHttpConfig.bindArgument(P2PEntityGroupCom.KEY_ENTITY_GROUP_BASE_URL, server.url(IM_PATH));
        return server;
    }

    /** Registers a user with the password "pw" on the UC stand-in; answers the user's id. */
    public static long signUp(RestServer server, String name) throws Exception {
        ClientResource cr = new ClientResource(server.url(UcSignIn.BASE_PATH + "/users"));
        // The sign-up happens before anyone is signed in, so this request is sent without
        // authorization.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", name).put("password", "pw").toString());
        // A response without "id" makes getLong throw a JSONException instead of answering 0.
        return new JSONObject(cr.post()).getLong("id");
    }

    /**
     * Signs the user in (password "pw") as the login page does, so the components hear of it; IM's
     * own missed-message fetch that the login starts ends first (left running, it would go on past
     * a sign-out, into the next test's IM).
     */
    public static void signIn(String name) throws Exception {
        UCManager.getInstance().login(name, "pw");
        // UCManager.login alone leaves the components unaware of the sign-in. The login page calls
        // onLoginSuccess after it, and so does this.
        UcAdapterComponent.onLoginSuccess();
        IMLogin.awaitMissedMessages();
    }

    /**
     * Unbinds the four arguments start() bound before stopping the server, so none of them still
     * names the stopped server's URLs.
     */
    public static void stop(RestServer server) {
        GlobalHttpConfig.bindArgument(UCManager.UC_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(CsManager.CONTENT_BASEURL_KEY, null);
        GlobalHttpConfig.bindArgument(SocketConfig.KEY_SOCKET_HOST, null);
        GlobalHttpConfig.bindArgument(P2PEntityGroupCom.KEY_ENTITY_GROUP_BASE_URL, null);
        server.stop();
    }
}
