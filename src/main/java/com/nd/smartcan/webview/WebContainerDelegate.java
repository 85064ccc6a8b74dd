package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.js.ISubpageContainer;
import com.nd.smartcan.webview.global.CommonAbsActivity;
import com.nd.smartcan.webview.outerInterface.IAppFactoryInjectInterface;
import com.nd.smartcan.webview.outerInterface.IMessageFromJsToNative;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebviewBusinessInterface;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs a web container for an activity: builds the container view and its web view, offers the
 * script bridge to the page (the "NativeBridge" object), passes events both ways and follows the
 * activity's life cycle.
 * <p>
 * Calls from the page go to the page object of the activity: the sub page of an
 * {@link ISubpageContainer}, otherwise the activity itself.
 */
public class WebContainerDelegate {

    private static final String TAG = "WebContainerDelegate";

    /** Name of the bridge object in the page's scripts. */
    public static final String JS_INTERFACE_NAME = "NativeBridge";

    /** Extend parameter: Boolean, true to prefer cached content. */
    public static final String KEY_IS_NEED_CACHE = "is_need_cache";

    private final CommonAbsActivity mAbsActivity;
    private final WebViewContainer mContainer;
    private final JsEventCenter mJsEventCenter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IEventCenterManager mDispatcher;

    public WebContainerDelegate(Activity activity, boolean isUseX5) {
        this(activity, isUseX5, null);
    }

    /**
     * @param activity     the hosting activity
     * @param isUseX5      whether the X5 engine is wanted
     * @param extendParams extra settings, see {@link #KEY_IS_NEED_CACHE}; may be null
     */
    public WebContainerDelegate(Activity activity, boolean isUseX5, Map<String, Object> extendParams) {
        // The X5 engine (stood in by the system engine) is used only once its core is ready;
        // otherwise the failure is recorded and the system engine is used.
        if (isUseX5) {
            boolean coreReady = QbSdk.isTbsCoreInited();
            if (!coreReady) {
                Logger.w(TAG, "X5 core is not ready, the system WebView is used");
            }
            // Set before the container is created below. It is also set to false when the core is
            // ready, clearing a failure recorded earlier.
            WebViewUtil.setX5LoadFailed(!coreReady);
        }
        // Only Boolean.TRUE turns the cache on. The string "true" or a missing key leaves it off.
        boolean isNeedCache = extendParams != null && Boolean.TRUE.equals(extendParams.get(KEY_IS_NEED_CACHE));
        mAbsActivity = new CommonAbsActivity(activity);
        mContainer = new WebViewContainer(mAbsActivity, this, isNeedCache);
        // The event center is bound to this container's web view. It is not registered with
        // JsEventCenterManager here.
        mJsEventCenter = new JsEventCenter(mContainer.getWebView());
        // Added after the container and activity wrapper exist, because the bridge methods read
        // both.
        mContainer.getEngineView().addJavascriptInterface(new NativeBridge(), JS_INTERFACE_NAME);
    }

    /**
     * @return the container view, to be added to the page layout
     */
    public View getView() {
        return mContainer;
    }

    public WebViewContainer getWebContainer() {
        return mContainer;
    }

    public IWebView getWebView() {
        return mContainer.getWebView();
    }

    /**
     * @return the events the page listens to; register it with {@link JsEventCenterManager} while
     * the page is open
     */
    public JsEventCenter getJsEventCenter() {
        return mJsEventCenter;
    }

    /**
     * @param dispatcher where events raised by the page are triggered
     */
    public void setDispatcher(IEventCenterManager dispatcher) {
        mDispatcher = dispatcher;
    }

    public void setWebClient(IWebView.IWebClient webClient) {
        mContainer.setWebClient(webClient);
    }

    public void setActivityInOtherContainer(boolean isInOtherContainer) {
        mAbsActivity.setIsActivityInOtherContainer(isInOtherContainer);
    }

    /**
     * Collects the current page's information for a native request and answers it through
     * {@link IMessageFromJsToNative#sendMessageToNative} with the request's "code". A page with
     * the bridge adds its own fields first (through {@code Bridge.__getCurrentPageInfo}).
     */
    public void getCurrentPageInfo(Map<String, String> info) {
        if (info == null) {
            return;
        }
        // The request's "code" is what the answer is matched by, so it has to stay in the map.
        JSONObject json = new JSONObject(info);
        IWebView webView = mContainer.getWebView();
        // With the bridge, the page's script answers through sendMessageToNative. Without it, the
        // request itself is sent back as the answer.
        if (webView.hasInjectBridge()) {
            webView.evaluateJavascript("javascript:Bridge.__getCurrentPageInfo(" + json.toString() + ");", null);
        } else {
            deliverMessage(info.get("code"), json.toString());
        }
    }

    public void onActivityResume() {
        mContainer.getEngineView().onResume();
    }

    public void onActivityPause() {
        mContainer.getEngineView().onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContainer.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the web view; the delegate is not used afterwards.
     */
    public void onActivityDestory() {
        // Unregister first so no new events are posted to a web view being destroyed. With the
        // dispatcher dropped, page events still queued log a warning and stop.
        JsEventCenterManager.getInstance().unRegisterEventCenter(mJsEventCenter);
        mDispatcher = null;
        mContainer.destroy();
    }

    /** Called by the container when the loaded page has the bridge. */
    void onBridgeInjected() {
        Object page = getPage();
        if (page instanceof IAppFactoryInjectInterface) {
            ((IAppFactoryInjectInterface) page).onInjectSuccess();
        }
    }

    /**
     * Null when an ISubpageContainer shows no sub page yet. The callers' instanceof checks then
     * fail and the call is dropped.
     */
    private Object getPage() {
        Activity activity = mAbsActivity.getActivity();
        if (activity instanceof ISubpageContainer) {
            return ((ISubpageContainer) activity).getSubPage();
        }
        return activity;
    }

    private void deliverMessage(String code, String param) {
        Object page = getPage();
        if (page instanceof IMessageFromJsToNative) {
            ((IMessageFromJsToNative) page).sendMessageToNative(code, param);
        } else {
            // A message to a page that cannot take messages is logged and dropped.
            Logger.w(TAG, "page does not take messages: " + code);
        }
    }

    private IWebviewBusinessInterface getBusinessPage() {
        Object page = getPage();
        return page instanceof IWebviewBusinessInterface ? (IWebviewBusinessInterface) page : null;
    }

    /**
     * Invalid JSON gives an empty map. JSON null becomes Java null, e.g. {"a":null,"b":1} gives
     * a=null and b=1. Nested objects stay as JSONObject values.
     */
    private static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null || json.length() == 0) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            Logger.w(TAG, "event param is not JSON: " + e.getMessage());
        }
        return map;
    }

    /**
     * The object the page's scripts call (public, so the engine can reach its methods). They run
     * on a script thread, so the work is posted to the main thread.
     */
    public final class NativeBridge {

        @JavascriptInterface
        public void isJsTakeKeyBack(final boolean isJsTakeKeyBack) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IWebviewBusinessInterface page = getBusinessPage();
                    if (page != null) {
                        page.isJsTakeKeyBack(isJsTakeKeyBack);
                    }
                }
            });
        }

        @JavascriptInterface
        public void trigerNativeKeyBack() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IWebviewBusinessInterface page = getBusinessPage();
                    if (page != null) {
                        page.trigerNativeKeyBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendMessageToNative(final String code, final String param) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverMessage(code, param);
                }
            });
        }

        /**
         * Calls a method of a JS module registered in the factory's JsBridgeManager. A synchronous
         * method's value comes back at once; an asynchronous one answers later through
         * {@code Bridge.__nativeCallback(callbackId, state, value)}.
         *
         * @param entryName  the module's entry name (one of its comma-separated names)
         * @param methodName the module's {@code @JsMethod}
         * @param param      the method's parameters as JSON text
         * @param callbackId the page's id of this call, for the asynchronous answers
         */
        @JavascriptInterface
        public String invokeMethod(String entryName, String methodName, String param, String callbackId) {
            // Unlike the other bridge methods, this runs on the script thread and returns at once,
            // so a synchronous method's value gets back to the script. Each call gets a new
            // context that carries its callbackId.
            return new WebNativeContext(mAbsActivity, mContainer, mContainer.getWebView(), callbackId)
                    .invoke(entryName, methodName, param);
        }

        @JavascriptInterface
        public void registerEvent(String eventName) {
            // Not posted, so the name is registered before the script's next statement runs and an
            // event triggered right after is not missed.
            mJsEventCenter.registerEvent(eventName);
        }

        @JavascriptInterface
        public void unRegisterEvent(String eventName) {
            mJsEventCenter.unRegisterEvent(eventName);
        }

        @JavascriptInterface
        public void triggerEvent(final String eventName, final String param) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read when the task runs, not when it was posted, so events queued before
                    // onActivityDestory are dropped.
                    IEventCenterManager dispatcher = mDispatcher;
                    if (dispatcher == null) {
                        Logger.w(TAG, "no dispatcher for page event " + eventName);
                        return;
                    }
                    // The param text becomes a map. Invalid JSON still triggers the event, with an
                    // empty map.
                    dispatcher.triggerEvent(mAbsActivity.getActivity(), eventName, toMap(param));
                }
            });
        }
    }
}
