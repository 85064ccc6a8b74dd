package com.nd.sdp.android.uc.client;

import android.net.Uri;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Retrofit client that signs each request as the signed-in UC user (the MAC "Authorization"
 * header of UCManager) and sends it; a guest's requests go unsigned.
 */
public class UcClient implements Client {

    private final Client mClient = new UrlConnectionClient();

    @Override
    public Response execute(final Request request) throws IOException {
        final Uri uri = Uri.parse(request.getUrl());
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
                return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
            }

            @Override
            public String getURI() {
                return uri.getEncodedQuery() == null ? uri.getEncodedPath()
                        : uri.getEncodedPath() + "?" + uri.getEncodedQuery();
            }
        });
        if (authorization == null) {
            return mClient.execute(request);
        }
        List<Header> headers = new ArrayList<>(request.getHeaders());
        headers.add(new Header("Authorization", authorization));
        return mClient.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
    }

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
