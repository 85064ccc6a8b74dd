/*
 * Starts the loopback services before each test, creates the user Ann through the sign-in
 * service's users resource and logs her in, then logs out and stops the services afterwards;
 * subclasses read mServer and mAnn.
 */
package com.torsavio.chatroom;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.util.Collections;

import servers.RestServer;
import servers.UcSignIn;

/** Base of the chat-room tests: the loopback services, with Ann signed in. */
abstract class AnnSignedIn {

    protected RestServer mServer;
    protected long mAnn;

    @Before
    public void signIn() throws Exception {
        mServer = Loopback.start();
        ClientResource user = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        // Ann does not exist yet and nobody is logged in, so the create request is sent without
        // authorization.
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField("{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        mAnn = new JSONObject(user.post()).getLong("id");
        UCManager.getInstance().login("ann", "pw");
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }
}
