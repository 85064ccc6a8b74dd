package com.nd.smartcan.webview.outerInterface;

import java.util.Map;

/**
 * A JS module that tells pages which of its methods are deprecated.
 */
public interface IJSDeprecatedExport {

    /**
     * @return by old method name, its description ("version": the app version it dates from,
     * "message": what to use instead)
     */
    Map<String, Map<String, String>> getDeprecatedMethods();
}
