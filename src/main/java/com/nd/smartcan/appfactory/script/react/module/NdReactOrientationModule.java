/*
 * Bridges screen orientation between React Native JavaScript and Android under the module name
 * "Orientation". JavaScript reads the current state through a promise, requests an activity
 * orientation by mode name, and reads the mode and state strings from getConstants. Changes arrive
 * as broadcasts that carry a Configuration. The receiver built in the constructor maps that
 * Configuration to a state name and emits NdOrientationDidChange to JavaScript. Lifecycle
 * callbacks tie the receiver to the current activity: it is registered on resume and unregistered
 * on pause.
 */
package com.nd.smartcan.appfactory.script.react.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Orientation bridge module
 */
public class NdReactOrientationModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static String TAG = NdReactOrientationModule.class.getName();
    /**
     * Name JavaScript uses to reach this module; getName returns it.
     */
    private static String MODULE_NAME = "Orientation";
    // JS method parameter constants
    private static final String MODE_FULL_SENSOR = "fullSensor";
    /**
     * Each mode string must match a case label in string2Int, or setRequestedOrientation falls
     * back to portrait for it.
     */
    private static final String MODE_SENSOR_LANDSCAPE = "sensorLandscape";
    private static final String MODE_SENSOR_PORTRAIT = "sensorPortrait";
    private static final String MODE_LANDSCAPE = "landscape";
    private static final String MODE_PORTRAIT = "portrait";
    // Callback parameter constants
    private static final String STATE_LANDSCAPE = "landscape";
    /**
     * The state strings equal MODE_LANDSCAPE and MODE_PORTRAIT, so a state reported to JavaScript
     * can be passed straight back to setRequestedOrientation; "portrait" becomes a fixed portrait
     * request.
     */
    private static final String STATE_PORTRAIT = "portrait";
    // Event constants
    public static final String JS_EVENT_NAME = "NdOrientationDidChange";
    /**
     * The receiver only hears broadcasts with this action, and it expects a Configuration in the
     * extra named by ORIENTATION_CONFIG_NAME.
     */
    public static final String ORIENTATION_ACTION_NAME = "onNdConfigurationChanged";
    public static final String ORIENTATION_CONFIG_NAME = "newNdConfig";
    // The default mode is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private static final int DEFAULT_MODE = 1;

    /**
     * Created once per module and reused, so unregisterReceiver in onHostPause gets the same
     * object that onHostResume registered.
     */
    private final BroadcastReceiver mReceiver;

    public NdReactOrientationModule(ReactApplicationContext reactContext) {
        super(reactContext);

        final ReactApplicationContext ctx = reactContext;
        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                final Configuration newConfig = intent.getParcelableExtra(ORIENTATION_CONFIG_NAME);
                Log.d(TAG, "mReceiver got newConfig, orientation: " + newConfig.orientation);

                // Only landscape and portrait produce a name; any other value gives null, and no
                // event is emitted.
                String orientation = int2String(newConfig.orientation);
                if (orientation != null) {
                    WritableMap params = Arguments.createMap();
                    params.putString("orientation", orientation);
                    // Events are dropped, not queued, while no JavaScript instance is active.
                    if (ctx.hasActiveCatalystInstance()) {
                        ctx
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(JS_EVENT_NAME, params);
                    }
                }
            }
        };
        // Without this call onHostResume and onHostPause never run, and the receiver is never
        // registered.
        reactContext.addLifecycleEventListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Interface get the current system mode
     *
     * @param promise
     */
    @ReactMethod
    public void getConfigurationOrientation(Promise promise) {
        int orientationInt = getReactApplicationContext().getResources().getConfiguration().orientation;
        String orientation = int2String(orientationInt);
        if (orientation == null) {
            // The rejection code is the raw number as text, so a value of 0 is rejected with code
            // "0".
            promise.reject(String.valueOf(orientationInt), "Failed to getOrientation.");
        } else {
            promise.resolve(orientation);
        }
    }

    /**
     * Set the screen orientation
     *
     * @param orientation The orientation param
     */
    @ReactMethod
    public void setRequestedOrientation(String orientation) {
        Activity activity = getCurrentActivity();
        // With no foreground activity the request is only logged and the orientation stays as it
        // was.
        if (activity == null) {
            Log.e(TAG, "no activity to set orientation");
            return;
        }
        // Unknown or empty mode names become portrait through string2Int; "landscape" gives
        // SCREEN_ORIENTATION_LANDSCAPE, while "upsideDown" gives DEFAULT_MODE.
        activity.setRequestedOrientation(string2Int(orientation));
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Keys repeat the constant names, so Orientation.MODE_LANDSCAPE in JavaScript reads
        // "landscape"; a new mode needs an entry here and a case in string2Int.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("MODE_FULL_SENSOR", MODE_FULL_SENSOR);
        constants.put("MODE_SENSOR_LANDSCAPE", MODE_SENSOR_LANDSCAPE);
        constants.put("MODE_SENSOR_PORTRAIT", MODE_SENSOR_PORTRAIT);
        constants.put("MODE_LANDSCAPE", MODE_LANDSCAPE);
        constants.put("MODE_PORTRAIT", MODE_PORTRAIT);
        constants.put("STATE_LANDSCAPE", STATE_LANDSCAPE);
        constants.put("STATE_PORTRAIT", STATE_PORTRAIT);
        constants.put("JS_EVENT_NAME", JS_EVENT_NAME);
        return constants;
    }

    /**
     * Starts listening for orientation change.
     */
    @Override
    public void onHostResume() {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            Log.e(TAG, "no activity to register mReceiver");
            return;
        }

        // Registered on the current activity at each resume and removed at pause, so broadcasts
        // are heard only while the host is in the foreground.
        activity.registerReceiver(mReceiver, new IntentFilter(ORIENTATION_ACTION_NAME));
    }

    /**
     * Stops listening for orientation change.
     */
    @Override
    public void onHostPause() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example after a resume that found no activity, so the error is logged
        // instead of crashing.
        try {
            activity.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mReceiver already unregistered", e);
        }
    }

    /**
     * Nothing is released here; removal of the receiver depends on onHostPause.
     */
    @Override
    public void onHostDestroy() {
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    // Maps a JS mode name to an ActivityInfo screen orientation
    private int string2Int(String orientation) {
        // Null and empty strings both take this path and yield portrait.
        if (TextUtils.isEmpty(orientation)) {
            Log.w(TAG, "Invalid orientation(String): " + orientation);
            return DEFAULT_MODE;
        }
        switch (orientation) {
            case MODE_FULL_SENSOR:
                // Its value is 10
                return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            case MODE_SENSOR_LANDSCAPE:
                // Its value is 6
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case MODE_SENSOR_PORTRAIT:
                // Its value is 7
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            case MODE_LANDSCAPE:
                // Its value is 0
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case MODE_PORTRAIT:
                // Its value is 1
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            default:
                // Not a known mode
                Log.w(TAG, "Invalid orientation(String): " + orientation);
        }
        // Falls back to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return DEFAULT_MODE;
    }

    // Maps a Configuration orientation to its state name, or null if unknown
    private String int2String(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Value is 2
                return STATE_LANDSCAPE;
            case Configuration.ORIENTATION_PORTRAIT:
                // Value is 1
                return STATE_PORTRAIT;
            default:
                // Unknown orientation
                Log.w(TAG, "Invalid orientation(Int): " + orientation);
        }
        // Callers read null as unknown: the receiver skips the event, and
        // getConfigurationOrientation rejects the promise.
        return null;
    }
}
