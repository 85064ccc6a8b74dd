package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.JsEventCenterManager;

import java.util.List;
import java.util.Map;

/**
 * The event center of the H5 pages: the app's events reach the H5 container here. The events
 * the container itself handles (registering JS bridges and menus, copying the page address,
 * opening it in a browser) are handled by {@link WebViewActivityHelper}; every event is also
 * passed to the open pages that listen to it.
 */
public class H5EventCenterManager implements IEventCenterManager {

    /** The H5 protocol this center belongs to. */
    private final H5ManagerImp mManager;

    public H5EventCenterManager(H5ManagerImp manager) {
        mManager = manager;
    }

    @Override
    public List<Map<String, Object>> triggerEvent(Context context, String eventName, Map<String, Object> param) {
        // Container events are handled here first, then still passed to listening pages; handling
        // them does not stop them.
        if (WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)) {
            WebViewActivityHelper.monitorEvent(context, eventName,
                    param == null ? new MapScriptable<String, Object>() : param);
        }
        return JsEventCenterManager.getInstance().triggerEvent(context, eventName, param);
    }
}
