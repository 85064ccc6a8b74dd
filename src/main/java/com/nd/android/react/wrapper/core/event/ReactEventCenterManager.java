package com.nd.android.react.wrapper.core.event;

import com.nd.android.react.wrapper.NdReactContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event centers of all React contexts. An event a script triggers goes to every React context
 * registered for it and, as an app event, to the components through AppFactory.
 */
public class ReactEventCenterManager {

    private static final ReactEventCenterManager INSTANCE = new ReactEventCenterManager();

    /**
     * Copy-on-write, so centers can be added or removed while an event is being sent; the loop
     * sees the list as it was when it began.
     */
    private final List<ReactEventCenter> mCenters = new CopyOnWriteArrayList<>();

    public static ReactEventCenterManager getInstance() {
        return INSTANCE;
    }

    public void add(ReactEventCenter center) {
        mCenters.add(center);
    }

    public void remove(ReactEventCenter center) {
        mCenters.remove(center);
    }

    /** Returns how many React contexts got the event. */
    public int triggerEvent(NdReactContext context, String event, String msg) {
        int sent = 0;
        for (ReactEventCenter center : mCenters) {
            if (center.dispatch(event, msg)) {
                sent++;
            }
        }
        // The app event goes out even when no React context took the event, and it is not counted.
        AppFactory.instance().triggerEvent(context.getReactContext(), event, toParam(msg));
        return sent;
    }

    @SuppressWarnings("unchecked")
    private static MapScriptable toParam(String msg) {
        MapScriptable param = new MapScriptable();
        // A null or blank message gives an empty parameter map.
        if (msg == null || msg.trim().length() == 0) {
            return param;
        }
        try {
            // A JSON object's top-level keys become the parameters, e.g. {"a":1} gives a=1; any
            // other text, a JSON array included, goes whole under "msg".
            JSONObject json = new JSONObject(msg);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                param.put(key, json.get(key));
            }
        } catch (JSONException e) {
            param.put("msg", msg);
        }
        return param;
    }
}
