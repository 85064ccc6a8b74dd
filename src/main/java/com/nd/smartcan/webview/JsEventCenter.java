package com.nd.smartcan.webview;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.webview.outerInterface.IWebView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The events one page listens to. The page registers event names through the script bridge;
 * events are passed into it by calling {@code Bridge.__onNativeEvent(name, param)}.
 */
public class JsEventCenter {

    private final IWebView mWebView;
    /**
     * A synchronized set, because names are added on the bridge's script thread and read on the
     * thread that triggers events.
     */
    private final Set<String> mEventNames = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    JsEventCenter(IWebView webView) {
        mWebView = webView;
    }

    void registerEvent(String eventName) {
        if (eventName != null) {
            mEventNames.add(eventName);
        }
    }

    void unRegisterEvent(String eventName) {
        mEventNames.remove(eventName);
    }

    boolean isListening(String eventName) {
        return eventName != null && mEventNames.contains(eventName);
    }

    /**
     * Passes an event into the page.
     */
    void dispatchEvent(String eventName, JSONObject param) {
        // quote() turns the name into a JS string literal with escaping. A null param is sent as
        // an empty object.
        final String script = "javascript:Bridge.__onNativeEvent(" + JSONObject.quote(eventName) + ","
                + (param == null ? "{}" : param.toString()) + ");";
        // The web view is touched only on the main thread, so the script is always posted there,
        // even when this is already the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
