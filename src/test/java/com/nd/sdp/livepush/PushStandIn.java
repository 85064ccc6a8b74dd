/*
 * Shared setup for the push tests. It starts the loopback services, installs the live server under
 * its base path, and points the push module's live and charge hosts and the live module's live
 * host at it. All three bindings are cleared after each test before the services stop. put stores
 * items on that server with PUT requests sent without authorisation.
 */
package com.nd.sdp.livepush;

import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;

import java.util.Collections;

import servers.LiveServer;
import servers.RestServer;

/** Base of the push tests: the loopback services with the live stand-in, the push hosts on it. */
abstract class PushStandIn {

    protected RestServer mServer;
    protected LiveServer mLive;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Kept so tests can change the server's behaviour, such as its paid mode.
        mLive = LiveServer.install(mServer, LiveServer.BASE_PATH);
        String live = mServer.url(LiveServer.BASE_PATH);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, live);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, live);
        GlobalHttpConfig.bindArgument(SmartLiveEnvironment.KEY_LIVE_SERVER_HOST, live);
    }

    @After
    public void tearDown() {
        // Clears each of the three bindings made in setUp before the services stop.
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, null);
        GlobalHttpConfig.bindArgument(SmartLiveEnvironment.KEY_LIVE_SERVER_HOST, null);
        Loopback.stop(mServer);
    }

    /** Stores an item on the live stand-in under the path's id, as a try would. */
    protected void put(String path, String json) throws Exception {
        // The path is taken under the live base path, so "/api/broadcasts/7" becomes that
        // broadcast's item on the server.
        ClientResource resource = new ClientResource(mServer.url(LiveServer.BASE_PATH + path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        resource.put();
    }
}
