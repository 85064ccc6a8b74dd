package com.nd.sdp.live;

import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;

import servers.LiveServer;
import servers.RestServer;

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
        LiveHosts.stop();
        Loopback.stop(mServer);
    }
}
