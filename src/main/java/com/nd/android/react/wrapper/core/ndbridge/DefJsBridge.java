/*
 * Keeps the named objects and classes a React page's scripts may call, and describes them as JSON
 * so the scripts can build proxies. It also dispatches the scripts' calls by reflection. Scripts
 * first read getInjectedProperties and getInjectedClassProperties, then call invokeMethod or
 * invokeWithPromise with a module name, a method name and JSON text. newInstance makes an object
 * of an injected class under a new name, which is then called like any module. Each call gets its
 * own BridgeNativeContext, which answers at most once, while the context objects are shared by
 * every call made through this bridge.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.android.react.wrapper.core.shell.NdReactEventModule;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.IJsBridge;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.webinterface.AbsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default bridge of a React page: the native modules and classes injected by name, whose public
 * methods taking ({@link INativeContext}, {@link JSONObject}) the page's scripts call through the
 * React modules of the wrapper.
 */
public class DefJsBridge implements IBridge, IJsBridge {

    /**
     * Maps a name to an object. Holds both the modules from injectToJs and the instances made by
     * newInstance, so a later entry under the same name replaces the earlier one.
     */
    private final Map<String, Object> mInjectObjects = new LinkedHashMap<>();
    /**
     * Maps a name to a class that newInstance can instantiate through its no-argument constructor.
     */
    private final Map<String, Class<? extends IJsInstance>> mInjectClasses = new LinkedHashMap<>();
    /**
     * Shared by every BridgeNativeContext of this bridge. A value one call stores with
     * putContextObject can be read with getValue in later calls.
     */
    private final Map<String, Object> mContextObjects = new HashMap<>();
    private final int mFragmentInstanceId;

    public DefJsBridge(Map<String, Object> contextObjects, int fragmentInstanceId) {
        if (contextObjects != null) {
            mContextObjects.putAll(contextObjects);
        }
        mFragmentInstanceId = fragmentInstanceId;
    }

    public int getFragmentInstanceId() {
        return mFragmentInstanceId;
    }

    /** Offers the object under each of its names (names may be given separated by commas). */
    @Override
    public void injectToJs(String name, Object instance) {
        if (name == null || instance == null) {
            return;
        }
        // Example: "a, b ,,c" splits into "a", " b ", "" and "c". After trimming, the object is
        // stored under a, b and c, and the empty piece is skipped.
        for (String entry : name.split(",")) {
            if (entry.trim().length() > 0) {
                mInjectObjects.put(entry.trim(), instance);
            }
        }
    }

    public void injectClassToJs(String name, Class<? extends IJsInstance> instanceCls) {
        // The name is stored exactly as given, with no splitting or trimming. newInstance looks
        // the class up by this same key.
        mInjectClasses.put(name, instanceCls);
    }

    @Override
    public String getInjectedProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        for (Map.Entry<String, Object> entry : mInjectObjects.entrySet()) {
            // Each name gets the callable methods of its object's runtime class, so an object
            // injected under two names is described twice.
            properties.put(entry.getKey(), methodsOf(entry.getValue().getClass()));
        }
        return properties.toString();
    }

    @Override
    public String getInjectedClassProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        for (Map.Entry<String, Class<? extends IJsInstance>> entry : mInjectClasses.entrySet()) {
            properties.put(entry.getKey(), methodsOf(entry.getValue()));
        }
        return properties.toString();
    }

    /**
     * getMethods returns public methods, inherited ones included. Each callable method becomes
     * {"name": ..., "sync": ...}, and sync is true unless the method carries JsMethod with sync
     * set to false.
     */
    private static JSONArray methodsOf(Class<?> cls) throws JSONException {
        JSONArray methods = new JSONArray();
        for (Method method : cls.getMethods()) {
            if (isCallable(method)) {
                JsMethod jsMethod = method.getAnnotation(JsMethod.class);
                methods.put(new JSONObject().put("name", method.getName())
                        .put("sync", jsMethod == null || jsMethod.sync()));
            }
        }
        return methods;
    }

    private static boolean isCallable(Method method) {
        Class<?>[] types = method.getParameterTypes();
        // The parameter types must match exactly, INativeContext first and JSONObject second. A
        // method declared with a subtype or with Object does not qualify, and is neither described
        // nor callable.
        return Modifier.isPublic(method.getModifiers()) && types.length == 2
                && types[0] == INativeContext.class && types[1] == JSONObject.class;
    }

    @Override
    public void invokeMethod(ReactApplicationContext context, String clsName, String methodName, String param,
                             Callback exceptionCallback, Callback callback) {
        try {
            // A new context is made for each call, so the answer-once rule applies per call and
            // not per bridge.
            BridgeNativeContext nativeContext = new BridgeNativeContext(context, callback, exceptionCallback);
            Method method = findMethod(clsName, methodName);
            // A null or blank param becomes an empty JSONObject. Malformed JSON throws
            // JSONException, which the catch below reports through the exception callback.
            Object result = method.invoke(mInjectObjects.get(clsName), nativeContext, toJson(param));
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            // For a sync method the return value is the answer, and a null result sends null. If
            // the method already answered through the context, the answered flag drops this value.
            // Async methods must answer through the context themselves.
            if (jsMethod == null || jsMethod.sync()) {
                nativeContext.answer(callback, result == null ? null : String.valueOf(result));
            }
        } catch (Exception e) {
            // Reflection wraps an exception thrown by the method in InvocationTargetException.
            // Unwrapping it lets the script see the method's own message; a null message is sent
            // as the text "null".
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (exceptionCallback != null) {
                exceptionCallback.invoke(String.valueOf(cause.getMessage()));
            }
        }
    }

    /** The answer goes back to the script as the feedback of the promise's id. */
    @Override
    public void invokeWithPromise(final ReactApplicationContext context, final int promiseId, String clsName,
                                  String methodName, String param) {
        final NdReactEventModule.EventFeedback feedback = context.getJSModule(NdReactEventModule.EventFeedback.class);
        // invokeMethod takes the exception callback before the success callback. So the first
        // Callback here rejects and the second resolves, and both report under the promise id as
        // text.
        invokeMethod(context, clsName, methodName, param, new Callback() {
            @Override
            public void invoke(Object... args) {
                feedback.invokeCallback(String.valueOf(promiseId), promiseAnswer("reject", args));
            }
        }, new Callback() {
            @Override
            public void invoke(Object... args) {
                feedback.invokeCallback(String.valueOf(promiseId), promiseAnswer("resolve", args));
            }
        });
    }

    private static String promiseAnswer(String kind, Object[] args) {
        try {
            // Only the first argument is used. For example, resolving with "ok" gives
            // {"resolve":"ok"}, and no arguments gives {"reject":null}. If building the JSON
            // fails, "{}" is sent instead.
            return new JSONObject().put(kind, args == null || args.length == 0 ? JSONObject.NULL : args[0]).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public void newInstance(String clsKeyInBatchedBridgeConfig, String instanceName, String delegateType) {
        // Example: with a class injected as "Timer", newInstance("Timer", "t1", ...) stores a new
        // object under "t1". A later invokeMethod with clsName "t1" then reaches it. Any existing
        // object named "t1" is replaced.
        Class<? extends IJsInstance> cls = mInjectClasses.get(clsKeyInBatchedBridgeConfig);
        if (cls == null) {
            throw new IllegalArgumentException("No class injected as " + clsKeyInBatchedBridgeConfig);
        }
        try {
            mInjectObjects.put(instanceName, cls.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot make " + cls.getName() + " for " + instanceName, e);
        }
    }

    @Override
    public void removeInjectObject(String instanceName) {
        // Works the same for modules from injectToJs. Removing a name that is not present changes
        // nothing.
        mInjectObjects.remove(instanceName);
    }

    /**
     * Returns the first public method with this name and the callable signature. An unknown module
     * or method throws NoSuchMethodException, which invokeMethod turns into a call to the
     * exception callback.
     */
    private Method findMethod(String clsName, String methodName) throws NoSuchMethodException {
        Object target = mInjectObjects.get(clsName);
        if (target == null) {
            throw new NoSuchMethodException("No module injected as " + clsName);
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && isCallable(method)) {
                return method;
            }
        }
        throw new NoSuchMethodException(clsName + "." + methodName);
    }

    private static JSONObject toJson(String param) throws JSONException {
        return param == null || param.trim().length() == 0 ? new JSONObject() : new JSONObject(param);
    }

    /** The context a bridged call gets: its answers go to the script's callbacks, once. */
    private final class BridgeNativeContext implements INativeContext {
        private final ReactApplicationContext mContext;
        private final Callback mCallback;
        private final Callback mExceptionCallback;
        /**
         * Set by the first answer, whether success, fail, notify or callListener. Every later
         * answer of this call is dropped, so only the first notify or callListener reaches the
         * script.
         */
        private boolean mAnswered;

        BridgeNativeContext(ReactApplicationContext context, Callback callback, Callback exceptionCallback) {
            mContext = context;
            mCallback = callback;
            mExceptionCallback = exceptionCallback;
        }

        /**
         * Synchronized so that answers coming from different threads still send at most one value.
         * A null callback does not set the flag, so a later answer through the other callback
         * still gets through.
         */
        synchronized void answer(Callback callback, String value) {
            if (!mAnswered && callback != null) {
                mAnswered = true;
                callback.invoke(value);
            }
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public AbsActivity getActivity() {
            // A React page is hosted by no web-page activity.
            return null;
        }

        @Override
        public IContainerProxy getContainer() {
            return null;
        }

        @Override
        public void putContextObject(String key, Object value) {
            // Writes to the bridge-wide map, not to this call, so the value outlives the call.
            mContextObjects.put(key, value);
        }

        @Override
        public Object getValue(String key) {
            return mContextObjects.get(key);
        }

        @Override
        public void success(JSONObject result) {
            // String.valueOf sends a null result as the text "null".
            answer(mCallback, String.valueOf(result));
        }

        @Override
        public void success(String result) {
            answer(mCallback, result);
        }

        @Override
        public void fail(JSONObject error) {
            answer(mExceptionCallback, String.valueOf(error));
        }

        @Override
        public void fail(String error) {
            answer(mExceptionCallback, error);
        }

        @Override
        public void notify(JSONObject message) {
            answer(mCallback, String.valueOf(message));
        }

        @Override
        public void notify(String message) {
            answer(mCallback, message);
        }

        @Override
        public void callListener(String value) {
            answer(mCallback, value);
        }
    }
}
