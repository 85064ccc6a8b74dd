/*
 * Routes one script call to a native module method and carries its replies back to the page.
 * invoke searches the modules registered in JsBridgeManager by entry name, resolves a public
 * method taking (INativeContext, JSONObject) and marked with JsMethod, parses the parameter text,
 * lets InvokeDelegate see this context, and then calls the method reflectively with this object as
 * its context. A synchronous method returns its value as text. An asynchronous one later calls
 * success, fail, notify or callListener, and each of these builds a Bridge.__nativeCallback script
 * tagged with this context's callback id and posts it to the main thread. Values put through
 * putContextObject live only as long as this context.
 */
package com.nd.smartcan.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.InvokeDelegate;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The native side of one call a page script makes to a JS module registered in
 * {@link JsBridgeManager}: finds the module by its entry name and its {@link JsMethod}, lets the
 * {@link InvokeDelegate} handlers fill in the context, runs the method, and answers asynchronous
 * calls through {@code Bridge.__nativeCallback(callbackId, state, value)} in the page.
 */
class WebNativeContext implements INativeContext {

    private static final String TAG = "WebNativeContext";

    /**
     * These four states are the second argument of Bridge.__nativeCallback and tell the page what
     * kind of answer arrives: a final success or failure, a progress notice, or a listener event.
     */
    static final String STATE_SUCCESS = "success";
    static final String STATE_FAIL = "fail";
    static final String STATE_NOTIFY = "notify";
    static final String STATE_LISTENER = "listener";

    private final AbsActivity mActivity;
    private final IContainerProxy mContainer;
    private final IWebView mWebView;
    private final String mCallbackId;
    /**
     * Holds per-call values set through putContextObject and read with getValue; it is a plain
     * HashMap with no locking, so a key put twice keeps its last value.
     */
    private final Map<String, Object> mValues = new HashMap<String, Object>();
    /**
     * Bound to the main looper, so an answer given from any thread reaches the web view on the
     * main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    WebNativeContext(AbsActivity activity, IContainerProxy container, IWebView webView, String callbackId) {
        mActivity = activity;
        mContainer = container;
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /**
     * Runs the method of the module registered under this entry name.
     *
     * @return the value of a synchronous method (as text, "" for none); "" for an asynchronous
     * one, which answers through the context; a JSON error when there is no such module or method
     */
    String invoke(String entryName, String methodName, String param) {
        Object target = findModule(entryName);
        // The method lookup is skipped when no module matches, so a missing module and a missing
        // method both end in the same error below.
        Method method = target == null ? null : findMethod(target.getClass(), methodName);
        if (method == null) {
            Logger.w(TAG, "no JS method " + entryName + "." + methodName);
            return error("no such method: " + entryName + "." + methodName);
        }
        JSONObject params;
        try {
            // A null or empty param becomes an empty object, so the method never gets null params;
            // text that is not a JSON object, e.g. "[1]", returns the JSON error before any
            // delegate runs.
            params = param == null || param.length() == 0 ? new JSONObject() : new JSONObject(param);
        } catch (JSONException e) {
            return error("param is not JSON: " + e.getMessage());
        }
        // Delegate handlers run only after lookup and parsing succeed, and before the module
        // method, so any values they put are visible to it.
        InvokeDelegate.getInstance().handleInvoke(this);
        try {
            Object result = method.invoke(target, this, params);
            // The annotation is present because findMethod returns only annotated methods; a
            // method not marked sync gives "" even if it returned something, and a sync method
            // that returned null also gives "".
            if (!method.getAnnotation(JsMethod.class).sync() || result == null) {
                return "";
            }
            return result.toString();
        } catch (IllegalAccessException e) {
            return error(e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, entryName + "." + methodName + " failed: " + e.getCause());
            return error(String.valueOf(e.getCause()));
        }
    }

    /**
     * Entry names may list several names separated by commas and padded with spaces, so "a, b"
     * matches both "a" and "b"; the first matching module in bridge order wins, and an adapter
     * module yields its wrapped JS object as the target.
     */
    private static Object findModule(String entryName) {
        if (entryName == null) {
            return null;
        }
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            for (String name : module.getEntryName().split(",")) {
                if (entryName.equals(name.trim())) {
                    return module instanceof AdapterJsModule ? ((AdapterJsModule) module).getJsObject() : module;
                }
            }
        }
        return null;
    }

    /**
     * Finds only public methods, inherited ones included, with exactly the parameters
     * (INativeContext, JSONObject); overloads with other parameters, or methods without JsMethod,
     * give null.
     */
    private static Method findMethod(Class<?> type, String methodName) {
        try {
            Method method = type.getMethod(methodName, INativeContext.class, JSONObject.class);
            return method.isAnnotationPresent(JsMethod.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Produces an object such as {"result":false,"message":"no such method: a.b"}; the key order
     * follows the HashMap and is not fixed.
     */
    private static String error(String message) {
        Map<String, Object> error = new HashMap<String, Object>();
        error.put("result", false);
        error.put("message", message);
        return new JSONObject(error).toString();
    }

    /**
     * Each argument is quoted with JSONObject.quote so quotes and newlines cannot break the
     * script, and a null value is sent as "". For id cb1, state success and value {"a":1} the
     * script calls Bridge.__nativeCallback("cb1","success","{\"a\":1}"), so the page receives the
     * value as a string.
     */
    private void answer(final String state, String value) {
        final String script = "javascript:Bridge.__nativeCallback(" + JSONObject.quote(mCallbackId) + ","
                + JSONObject.quote(state) + "," + JSONObject.quote(value == null ? "" : value) + ");";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public Context getContext() {
        // The Android context is the platform activity wrapped by AbsActivity.
        return mActivity.getActivity();
    }

    @Override
    public AbsActivity getActivity() {
        return mActivity;
    }

    @Override
    public IContainerProxy getContainer() {
        return mContainer;
    }

    @Override
    public void putContextObject(String key, Object value) {
        mValues.put(key, value);
    }

    @Override
    public Object getValue(String key) {
        return mValues.get(key);
    }

    @Override
    public void success(JSONObject result) {
        // String.valueOf turns a null JSONObject into the text "null", while a null String
        // overload sends "".
        answer(STATE_SUCCESS, String.valueOf(result));
    }

    @Override
    public void success(String result) {
        answer(STATE_SUCCESS, result);
    }

    @Override
    public void fail(JSONObject error) {
        answer(STATE_FAIL, String.valueOf(error));
    }

    @Override
    public void fail(String error) {
        answer(STATE_FAIL, error);
    }

    @Override
    public void notify(JSONObject message) {
        answer(STATE_NOTIFY, String.valueOf(message));
    }

    @Override
    public void notify(String message) {
        answer(STATE_NOTIFY, message);
    }

    @Override
    public void callListener(String value) {
        answer(STATE_LISTENER, value);
    }
}
