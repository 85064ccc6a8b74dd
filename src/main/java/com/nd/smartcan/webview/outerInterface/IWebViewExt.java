package com.nd.smartcan.webview.outerInterface;

import java.util.Map;

/**
 * Extra loading abilities of a web view.
 */
public interface IWebViewExt {

    /**
     * Loads a URL sending the given extra HTTP headers.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
}
