package com.nd.sdp.live;

import android.os.Looper;

import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import servers.LiveServer;
import servers.RestServer;

import static org.robolectric.Shadows.shadowOf;

/** The live hosts (settings) pointed at the live stand-in on the loopback server. */
public final class LiveHosts {

    /**
     * All four hosts are bound to the same base URL. Live, replay, gift order and profit requests
     * all reach the one LiveServer.
     */
    private static final String[] KEYS = {SmartLiveEnvironment.KEY_LIVE_SERVER_HOST,
            SmartLiveEnvironment.KEY_REPLAY_SERVER_HOST, SmartLiveEnvironment.KEY_GIFT_ORDER_SERVER_HOST,
            SmartLiveEnvironment.KEY_GIFT_PROFIT_SERVER_HOST};

    private LiveHosts() {
    }

    public static LiveServer start(RestServer server) {
        LiveServer live = LiveServer.install(server, LiveServer.BASE_PATH);
        for (String key : KEYS) {
            GlobalHttpConfig.bindArgument(key, server.url(LiveServer.BASE_PATH));
        }
        return live;
    }

    public static void stop() {
        for (String key : KEYS) {
            // Binding null clears the host, so a later test must call start again.
            GlobalHttpConfig.bindArgument(key, null);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s): the presenters answer there. */
    static void awaitOnMain(BooleanSupplier condition) {
        // The loop can time out without failing. Callers assert the count or state right after.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Presenter callbacks are posted to the main looper, which runs only when idled here.
            // yield lets the request threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Stores an item on the live stand-in under the path's id, as a try would. */
    static void put(RestServer server, String path, String json) throws Exception {
        ClientResource resource = new ClientResource(server.url(LiveServer.BASE_PATH + path));
        // Seeding skips authorization, so it works before any user signs in.
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        resource.put();
    }

    /** Posts an item to a collection of the loopback services, as a try would; the new item's id. */
    static long post(RestServer server, String path, String json) throws Exception {
        ClientResource resource = new ClientResource(server.url(path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        // Returns 0 when the response has no id.
        return new org.json.JSONObject(resource.post()).optLong("id");
    }

    /** Sends a PATCH to the live stand-in, as a try would. */
    static void patch(RestServer server, String path, String json) throws Exception {
        ClientResource resource = new ClientResource(server.url(LiveServer.BASE_PATH + path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(json);
        resource.patch();
    }
}
