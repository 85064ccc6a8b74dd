/*
 * Application-level OkHttp interceptor that reports each call's lifecycle to
 * PlutoNetworkTraceAgent and tags outgoing requests with Pinpoint tracing headers. For each call
 * it reports callStart with the request, rebuilds the request with the headers and passes it on.
 * It then reports the response through callEnd, or any throwable through callFail before
 * rethrowing it. Each event payload is a single-entry map keyed "request", "response" or
 * "throwable", sent under Constant.getTraceID().
 */
package com.nd.sdp.networkmonitor.okhttp;

import android.content.Context;
import android.net.Uri;

import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Constant;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.collect.PlutoNetworkTraceAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlutoInterceptor implements Interceptor {

    OkHttpClient client;
    Context context;

    public PlutoInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // callStart receives the request before the headers are injected, so the traced request
        // shows only the caller's own headers.
        callStart(request);

        request = injectPinPointHeader(request);

        try {
            Response response = chain.proceed(request);
            callEnd(response);
            return response;
        } catch (Throwable e) {
            callFail(e);
            throw e;
        }
    }

    void callFail(Throwable throwable){
        Map<String, Object> map = new HashMap<>();
        map.put("throwable", throwable);
        PlutoNetworkTraceAgent.callFail(Constant.getTraceID(), map);
    }

    void callStart(Request req){
        Map<String, Object> map = new HashMap<>();
        map.put("request", req);
        PlutoNetworkTraceAgent.callStart(Constant.getTraceID(), map);
    }

    void callEnd(Response resp) {
        Map<String, Object> map = new HashMap<>();
        map.put("response", resp);
        PlutoNetworkTraceAgent.callEnd(Constant.getTraceID(), map);
    }

    //注入信息
    Request injectPinPointHeader(Request request) {

        try {
            Request.Builder newBuilder = request.newBuilder();

            Headers headers = request.headers();

            int headerSize = headers != null ? headers.size() : 0;

            boolean isPointHeadAdd = false;

            // Header names are compared exactly, so only a header spelled "Pinpoint-TraceID"
            // counts as already present.
            for (int i = 0; i < headerSize; i++) {
                if ("Pinpoint-TraceID".equals(headers.name(i))) {
                    isPointHeadAdd = true;
                    break;
                }
            }

            // All three headers are added together and only when no trace ID exists, so a request
            // that already has one gets no duplicate ProxyApp or SpanID header.
            if (!isPointHeadAdd) {

                // "unknown" stays in place when the app name lookup throws.
                String appName = "unknown";
                try {
                    appName = AppUtils.getAppName(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The app name is URI-encoded first because OkHttp rejects non-ASCII characters in
                // header values.
                newBuilder
                        .addHeader("Pinpoint-ProxyApp", Utils.getPinpoint_ProxyApp(Uri.encode(appName)))
                        .addHeader("Pinpoint-TraceID", Utils.getPinpoint_TraceID())
                        .addHeader("Pinpoint-SpanID", Utils.getPinpoint_SpanID())
                ;
            }

            return newBuilder.build();
        } catch (Exception e) {
            // Any failure while rebuilding falls back to the unmodified request, so tagging never
            // stops the call from proceeding.
            return request;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
