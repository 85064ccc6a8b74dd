package com.nd.sdp.courseware.exercisemaster.bridge;

import android.util.Log;

import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.webview.JsEventCenterManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The part of the bridge shared by its calls: the presenter it works for, and the way events go
 * to the player page (the page's event center, to which the page registers the names it listens to).
 */
public abstract class BaseExerciseMasterBridge implements IExerciseMasterBridge {

    private static final String TAG = "BaseExerciseMasterBridge";

    protected final IExerciseMasterPresenter mPresenter;

    protected BaseExerciseMasterBridge(IExerciseMasterPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Sends the event with the JSON object as its parameter; an empty or non-object text sends no
     * parameter.
     */
    protected void triggerEvent(String eventName, String json) {
        Map<String, Object> param = new HashMap<>();
        // Only text starting with '{' is parsed. An array, a plain value, or text with leading
        // spaces sends an empty parameter map.
        if (json != null && json.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values are kept as org.json returns them: nested values stay
                    // JSONObject/JSONArray, and a JSON null becomes JSONObject.NULL.
                    param.put(key, object.get(key));
                }
            } catch (JSONException e) {
                Log.e(TAG, "triggerEvent " + eventName + ": " + e.getMessage());
            }
        }
        JsEventCenterManager.getInstance().triggerEvent(AppFactory.instance().getApplicationContext(), eventName, param);
    }
}
