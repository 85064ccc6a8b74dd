package com.nd.sdp.android.uc.client;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Retrofit client that signs each request as the signed-in UC user (the MAC "Authorization"
 * header of UCManager) and sends it; a guest's requests go unsigned. The address is sent in its
 * percent-encoded form (a value put in raw, with spaces or non-ASCII letters, is encoded), the
 * form the MAC is computed over.
 */
public class UcClient implements Client {

    private final Client mClient = new UrlConnectionClient();

    @Override
    public Response execute(final Request request) throws IOException {
        final HttpUrl uri = HttpUrl.parse(request.getUrl());
        // A URL that HttpUrl cannot parse is sent as it is, without a signature.
        if (uri == null) {
            return mClient.execute(request);
        }
        // The delegate only describes the request for the MAC. setRequestHead does nothing: the
        // header is added to the request below.
        String authorization = UCManager.getInstance().getAuthorization(new IRequestDelegate() {
            @Override
            public void setRequestHead(String name, String value) {
            }

            @Override
            public int getMethod() {
                return methodCode(request.getMethod());
            }

            @Override
            public String getHost() {
                // The port is included only when it differs from the scheme's default: host:8080,
                // but just host for https on 443.
                return uri.port() == HttpUrl.defaultPort(uri.scheme()) ? uri.host() : uri.host() + ":" + uri.port();
            }

            @Override
            public String getURI() {
                // Encoded path plus encoded query, e.g. /v1/a%20b?x=1. The request is sent as
                // uri.toString(), which uses the same encoding.
                return uri.encodedQuery() == null ? uri.encodedPath() : uri.encodedPath() + "?" + uri.encodedQuery();
            }
        });
        List<Header> headers = new ArrayList<>(request.getHeaders());
        // Null for a guest: the request goes out without an Authorization header.
        if (authorization != null) {
            headers.add(new Header("Authorization", authorization));
        }
        return mClient.execute(new Request(request.getMethod(), uri.toString(), headers, request.getBody()));
    }

    /**
     * GET, and any method not listed here, gives 0.
     */
    private static int methodCode(String method) {
        switch (method) {
            case "POST":
                return 1;
            case "PUT":
                return 2;
            case "DELETE":
                return 3;
            case "HEAD":
                return 4;
            case "PATCH":
                return 7;
            default:
                return 0;
        }
    }
}
