package com.nd.smartcan.frame.js;

import android.content.Context;

/**
 * The native side of one call made by a page script: where it comes from and the values handlers
 * attach to it before the called module runs.
 */
public interface INativeContext {

    /**
     * @return the context (normally the Activity) hosting the calling page
     */
    Context getContext();

    /**
     * Attaches a value to this call, e.g. the component id or data path of the calling page.
     */
    void putContextObject(String key, Object value);
}
