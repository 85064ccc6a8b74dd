package com.nd.smartcan.webview;

import android.content.Context;

import com.nd.smartcan.frame.event.IEventCenterManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the event centers of the open pages and passes events to the pages listening to them.
 */
public final class JsEventCenterManager implements IEventCenterManager {

    private static final JsEventCenterManager INSTANCE = new JsEventCenterManager();

    /**
     * Only centers registered here get events. A page has to register while it is open, and
     * onActivityDestory removes it.
     */
    private final List<JsEventCenter> mCenters = new ArrayList<JsEventCenter>();

    private JsEventCenterManager() {
    }

    public static JsEventCenterManager getInstance() {
        return INSTANCE;
    }

    public void registerEventeCenter(JsEventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        synchronized (mCenters) {
            if (!mCenters.contains(eventCenter)) {
                mCenters.add(eventCenter);
            }
        }
    }

    public void unRegisterEventCenter(JsEventCenter eventCenter) {
        synchronized (mCenters) {
            mCenters.remove(eventCenter);
        }
    }

    /**
     * Passes the event to every open page listening to it. Pages take events asynchronously, so
     * no answers are returned.
     */
    @Override
    public List<Map<String, Object>> triggerEvent(Context context, String eventName, Map<String, Object> param) {
        List<JsEventCenter> centers;
        synchronized (mCenters) {
            // Copy, so centers can register or unregister during dispatch and the lock is not held
            // while scripts are posted.
            centers = new ArrayList<JsEventCenter>(mCenters);
        }
        // One JSON object is built and shared by every listening page. A null map becomes {}.
        JSONObject json = param == null ? new JSONObject() : new JSONObject(param);
        for (JsEventCenter center : centers) {
            if (center.isListening(eventName)) {
                center.dispatchEvent(eventName, json);
            }
        }
        // Always an empty, immutable list: answers from pages are never collected.
        return Collections.emptyList();
    }
}
