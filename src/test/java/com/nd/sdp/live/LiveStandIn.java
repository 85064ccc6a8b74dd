package com.nd.sdp.live;

import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;

import servers.LiveServer;
import servers.RestServer;
import servers.UcSignIn;

/** Base of the live tests: the loopback services with the live stand-in, the live hosts on them. */
abstract class LiveStandIn {

    protected RestServer mServer;
    protected LiveServer mLive;

    @Before
    public void startLiveStandIn() throws Exception {
        mServer = Loopback.start();
        mLive = LiveHosts.start(mServer);
    }

    @After
    public void stopLiveStandIn() {
        // Teardown runs in reverse order of setup: sign-out first, then the live hosts, then the
        // server.
        UcAdapterComponent.logout();
        LiveHosts.stop();
        Loopback.stop(mServer);
    }

    /** Registers the user (password "pw") and signs in through the program's login and its event; the uid. */
    protected long signIn(String login, String nick) throws Exception {
        register(login, nick);
        return signIn(login);
    }

    /** Registers a user (password "pw") with the UC stand-in; the uid. */
    protected long register(String login, String nick) throws Exception {
        return LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"" + login
                + "\",\"password\":\"pw\",\"nick_name\":\"" + nick + "\"}");
    }

    /** Signs out whoever is signed in, then the registered user in, through the program's login and its event; the uid. */
    protected long signIn(String login) throws Exception {
        // Logging out first lets consecutive calls switch from one user to another.
        UcAdapterComponent.logout();
        Loopback.signIn(login);
        return UCManager.getInstance().getCurrentUserId();
    }
}
