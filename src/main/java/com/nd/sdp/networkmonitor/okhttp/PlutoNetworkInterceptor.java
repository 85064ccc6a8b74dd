/*
 * Network-level OkHttp interceptor that traces the request as it goes over the network. It signals
 * requestStart, times a separate DNS lookup of the request's host through the client's resolver,
 * then reports the request. After the response arrives, its sent and received timestamps become
 * header and first-arrival timings, followed by requestEnd. A failure while proceeding reports
 * requestFail and rethrows.
 */
package com.nd.sdp.networkmonitor.okhttp;

import com.nd.apm.MafLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.collect.PlutoNetworkTraceAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlutoNetworkInterceptor implements Interceptor {

    OkHttpClient client;

    public PlutoNetworkInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // requestStart is called twice per request: here with null, then again from traceRequest
        // with the request map after the DNS timing.
        PlutoNetworkTraceAgent.requestStart(null);
        Request request = chain.request();

        traceDns(request);

        traceRequest(request);

        try {
            Response response = chain.proceed(request);
            traceEnd(response);
            return response;
        } catch (Throwable e) {
            PlutoNetworkTraceAgent.requestFail();
            throw e;
        }
    }

    void traceRequest(Request req) {
        Map<String, Object> map = new HashMap<>();
        map.put("request", req);
        PlutoNetworkTraceAgent.requestStart(map);
    }

    void traceEnd(Response resp) {

        if(resp == null){
            return;
        }

        try{
            long sent = resp.sentRequestAtMillis();
            long received = resp.receivedResponseAtMillis();

            // Non-positive timestamps give no timing, and the early return skips requestEnd as
            // well.
            if (sent <= 0 || received <= 0) {
                return;
            }

            PlutoNetworkTraceAgent.responseHeaderStart(sent);
            PlutoNetworkTraceAgent.responseHeaderEnd(received);

            long cost = received - sent;

            MafLog.error("cost=" + cost);

            // First arrival is estimated one fifth of the elapsed time before receipt: with sent
            // 1000 and received 1500, cost is 500 and firstArrival gets 1400; a zero or negative
            // cost uses the sent time.
            if (cost > 0) {
                PlutoNetworkTraceAgent.firstArrival(received - cost / 5);
            } else {
                PlutoNetworkTraceAgent.firstArrival(sent);
            }
        }catch (Throwable throwable){

        }

        PlutoNetworkTraceAgent.requestEnd();
    }

    void traceDns(Request request) {

        // With no client or resolver there is no lookup to time.
        if (client == null || client.dns() == null) {
            return;
        }

        try {
            PlutoDns d = new PlutoDns(client.dns());

            // The addresses are discarded; the lookup only emits the dnsStart and dnsEnd events,
            // and errors are swallowed so the request continues.
            d.lookup(request.url().host());
        } catch (Throwable e) {

        }
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
