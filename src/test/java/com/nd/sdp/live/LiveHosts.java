package com.nd.sdp.live;

import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Collections;

import servers.LiveServer;
import servers.RestServer;

/** The live hosts (settings) pointed at the live stand-in on the loopback server. */
final class LiveHosts {

    private static final String[] KEYS = {SmartLiveEnvironment.KEY_LIVE_SERVER_HOST,
            SmartLiveEnvironment.KEY_REPLAY_SERVER_HOST, SmartLiveEnvironment.KEY_GIFT_ORDER_SERVER_HOST,
            SmartLiveEnvironment.KEY_GIFT_PROFIT_SERVER_HOST};

    private LiveHosts() {
    }

    static LiveServer start(RestServer server) {
        LiveServer live = LiveServer.install(server, LiveServer.BASE_PATH);
        for (String key : KEYS) {
            GlobalHttpConfig.bindArgument(key, server.url(LiveServer.BASE_PATH));
        }
        return live;
    }

    static void stop() {
        for (String key : KEYS) {
            GlobalHttpConfig.bindArgument(key, null);
        }
    }

    /** Stores an item on the live stand-in under the path's id, as a try would. */
    static void put(RestServer server, String path, String json) throws Exception {
        ClientResource resource = new ClientResource(server.url(LiveServer.BASE_PATH + path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        resource.put();
    }
}
