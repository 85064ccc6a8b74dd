package com.nd.smartcan.webview.outerInterface;

import java.io.InputStream;

/**
 * The answer of a page to a resource request of its web view: whether the request is answered
 * locally, and with what content.
 */
public interface IHttpRequestInterceptionBean {

    /**
     * @return true when the request is answered with {@link #getInputStream()} instead of the
     * network
     */
    boolean isIntercept();

    /**
     * @return the local content (may be null, which answers the request with no content)
     */
    InputStream getInputStream();
}
