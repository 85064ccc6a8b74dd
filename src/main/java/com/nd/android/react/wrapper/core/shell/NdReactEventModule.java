/*
 * Lets JavaScript, through module EventCenterBridge, register and unregister event types and fire
 * events through the process-wide ReactEventCenterManager. Each module owns one ReactEventCenter,
 * which is added to the manager at construction and removed when the host is destroyed. trigger
 * tags each event with the fragment instance id taken from the bridge before passing it to the
 * manager. EventFeedback declares the JavaScript-side method that native code can call with a
 * callback id and data.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.nd.android.react.wrapper.NdReactContext;
import com.nd.android.react.wrapper.core.event.ReactEventCenter;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.android.react.wrapper.core.ndbridge.DefJsBridge;

@ReactModule(name = NdReactEventModule.EVENT_MANAGER_NAME)
public class NdReactEventModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    public static final String EVENT_MANAGER_NAME = "EventCenterBridge";

    private EnvParam mEnvParam;
    private ReactEventCenter mReactEventCenter;

    public NdReactEventModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mEnvParam = envParam;
        mReactEventCenter = new ReactEventCenter(reactContext);
        ReactEventCenterManager.getInstance().add(mReactEventCenter);
        // Registering as a lifecycle listener is what lets onHostDestroy remove this event center
        // from the manager.
        reactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    public void register(String type) {
        mReactEventCenter.registerEvent(type);
    }

    @ReactMethod
    public void unregister(String type) {
        mReactEventCenter.unregisterEvent(type);
    }

    @ReactMethod
    public void trigger(String event, String msg) {
        // mEnvParam.bridge must be a DefJsBridge here: any other IBridge implementation throws
        // ClassCastException, and a null bridge throws NullPointerException.
        int ndFragmentInstanceId = ((DefJsBridge) mEnvParam.bridge).getFragmentInstanceId();
        NdReactContext reactContext = new NdReactContext(getReactApplicationContext(), ndFragmentInstanceId);
        ReactEventCenterManager.getInstance().triggerEvent(reactContext, event, msg);
    }

    @Override
    public String getName() {
        return EVENT_MANAGER_NAME;
    }

    /**
     * Resume and pause leave the registrations as they are; only destroy takes the event center
     * out of the manager.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        ReactEventCenterManager.getInstance().remove(mReactEventCenter);
    }

    public interface EventFeedback extends JavaScriptModule {

        void invokeCallback(String callbackId, String data);
    }
}
