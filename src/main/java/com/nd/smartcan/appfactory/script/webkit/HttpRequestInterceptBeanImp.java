package com.nd.smartcan.appfactory.script.webkit;

import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;

import java.io.InputStream;

/**
 * The answer of a web page to a resource request: answered locally with this content, or left
 * to the network.
 */
public class HttpRequestInterceptBeanImp implements IHttpRequestInterceptionBean {

    private final boolean mIsIntercept;
    private final InputStream mInputStream;

    /**
     * When isIntercept is false the request goes to the network, so the stream may be null.
     */
    public HttpRequestInterceptBeanImp(boolean isIntercept, InputStream inputStream) {
        mIsIntercept = isIntercept;
        mInputStream = inputStream;
    }

    @Override
    public boolean isIntercept() {
        return mIsIntercept;
    }

    @Override
    public InputStream getInputStream() {
        return mInputStream;
    }
}
