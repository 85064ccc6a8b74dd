package com.nd.smartcan.frame.js;

import android.content.Context;

import com.nd.smartcan.webview.webinterface.AbsActivity;

import org.json.JSONObject;

/**
 * The native side of one call made by a page script: where it comes from, the values handlers
 * attach to it before the called module runs, and the way back to the script for asynchronous
 * ({@code @JsMethod(sync = false)}) methods.
 */
public interface INativeContext {

    /**
     * @return the context (normally the Activity) hosting the calling page
     */
    Context getContext();

    /**
     * @return the hosting activity as the web container sees it
     */
    AbsActivity getActivity();

    /**
     * @return the container around the calling page
     */
    IContainerProxy getContainer();

    /**
     * Attaches a value to this call, e.g. the component id or data path of the calling page.
     */
    void putContextObject(String key, Object value);

    /**
     * @return a value attached with {@link #putContextObject}, or null
     */
    Object getValue(String key);

    /** Answers the call with success. */
    void success(JSONObject result);

    /** Answers the call with success. */
    void success(String result);

    /** Answers the call with failure. */
    void fail(JSONObject error);

    /** Answers the call with failure. */
    void fail(String error);

    /** Sends the script a progress message; the call stays open for more. */
    void notify(JSONObject message);

    /** Sends the script a progress message; the call stays open for more. */
    void notify(String message);

    /** Calls the listener the script registered with this call. */
    void callListener(String value);
}
