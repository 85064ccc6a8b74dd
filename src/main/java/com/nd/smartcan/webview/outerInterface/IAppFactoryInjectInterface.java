package com.nd.smartcan.webview.outerInterface;

import android.view.View;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * What AppFactory adds to a web page: page navigation for scripts, the bridge-ready notice and
 * access to the web view.
 */
public interface IAppFactoryInjectInterface {

    /**
     * Opens a page asked for by a script.
     *
     * @return the result as a JSON string
     */
    String goPage(INativeContext nativeContext, JSONObject params);

    /**
     * Opens a page asked for by a script, answering it when the page returns.
     */
    void goPageForResult(INativeContext nativeContext, JSONObject params);

    /**
     * Called when the loaded page has the script bridge.
     */
    void onInjectSuccess();

    /**
     * Gives the page its component id; the implementation decides what it is used for.
     */
    void setComponentId(String componentId);

    /**
     * @return the view that shows the page
     */
    View getWebViewInstance();
}
