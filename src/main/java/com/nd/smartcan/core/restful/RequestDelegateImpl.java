/*
 * Adapts a ClientResource and a method code into the request view that signing code works with.
 * Headers are read from the resource, and headers that are set are added to it. The host and URI
 * are derived from the resource's resolved URL each time they are asked for.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import org.apache.http.Header;

import java.util.List;

/**
 * 把一个 {@link ClientResource} 描述成一次请求（用于计算签名），写请求头即写进该资源
 */
public class RequestDelegateImpl implements IExtendedRequestDelegate {

    private final ClientResource mClientResource;
    /**
     * Fixed at construction and returned unchanged; it is not checked against the listed codes.
     */
    private final int mMethod;

    /**
     * @param method 0 GET，1 POST，2 PUT，3 DELETE，7 PATCH
     */
    public RequestDelegateImpl(ClientResource clientResource, int method) {
        mClientResource = clientResource;
        mMethod = method;
    }

    @Override
    public List<Header> getHeaders() {
        return mClientResource.getHeaders();
    }

    @Override
    public void setRequestHead(String name, String value) {
        mClientResource.addHeader(name, value);
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    /**
     * 主机名，地址不完整（全局参数没有绑定）时为空串
     */
    @Override
    public String getHost() {
        return ClientResource.hostOf(url());
    }

    @Override
    public String getURI() {
        return ClientResource.uriOf(url());
    }

    /**
     * If resolving the URL throws ResourceException, the exception is dropped and "" is passed to
     * hostOf and uriOf instead, so getHost and getURI never throw it.
     */
    private String url() {
        try {
            return mClientResource.resolveUrl();
        } catch (ResourceException e) {
            return "";
        }
    }
}
