package com.nd.sdp.networkmonitor;

import android.app.Application;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.okhttp.PlutoDns;
import com.nd.sdp.networkmonitor.okhttp.PlutoInterceptor;
import com.nd.sdp.networkmonitor.okhttp.PlutoNetworkInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Requests through the monitoring interceptors and DNS are recorded, but for the report server's own successes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void okHttpRequestsAreRecordedByThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RestServer server = RestServer.start();
        try {
            final PlutoApmConfig config = new PlutoApmConfig.Builder().server("127.0.0.1").uid("42").appid("test").build();
            int plugins = 0;
            // The loader must find exactly three plugins. Adding or removing a plugin
            // implementation means changing the count asserted below.
            for (INetworkMonitorPlugin plugin : AnnotationServiceLoader.load(INetworkMonitorPlugin.class)) {
                plugin.register(app, new ILoaderBridge() {
                    @Override
                    public PlutoApmConfig getPlutoApmConfig() {
                        return config;
                    }
                });
                plugins++;
            }
            assertEquals(3, plugins);

            // The application interceptor, the network interceptor and the DNS wrapper are all
            // installed on the client, since these are what observe each call. The system resolver
            // is wrapped, not replaced.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new PlutoInterceptor())
                    .addNetworkInterceptor(new PlutoNetworkInterceptor())
                    .dns(new PlutoDns(Dns.SYSTEM))
                    .build();
            // Only note 7 is stored, so /v1/notes/7 answers 200 and /v1/notes/8 answers 404.
            server.store().put("/v1/notes", "7", new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("text", "kept"));
            Response found = client.newCall(new Request.Builder().url(server.url("/v1/notes/7")).build()).execute();
            assertEquals(200, found.code());
            // Each response is closed before the next call so its connection is released.
            found.close();
            Response missing = client.newCall(new Request.Builder().url(server.url("/v1/notes/8")).build()).execute();
            assertEquals(404, missing.code());
            missing.close();

            // the records are built on the APM thread: wait for it
            RxSchedulers.getSingleExecutorService().submit(new Callable<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }).get(5, TimeUnit.SECONDS);
            List<String> cells = NetMonitorCache.load(app);
            // the report server's own success (127.0.0.1, 200) is left out; the 404 is kept
            assertEquals(cells.toString(), 1, cells.size());
            // The one kept cell is the 404 call; it also carries the request path and the uid from
            // the shared config.
            assertTrue(cells.get(0), cells.get(0).contains("\"status_code\":404"));
            assertTrue(cells.get(0), cells.get(0).contains("/v1/notes/8"));
            assertTrue(cells.get(0), cells.get(0).contains("\"uid\":\"42\""));
        } finally {
            server.stop();
        }
    }
}
